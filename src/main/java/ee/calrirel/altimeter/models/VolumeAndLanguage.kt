/*
 * Groups the volume, language and units settings as one immutable value with data-class equality.
 */
package ee.calrirel.altimeter.models

data class VolumeAndLanguage(val volume: Int, val language: Int, val units: Int)
