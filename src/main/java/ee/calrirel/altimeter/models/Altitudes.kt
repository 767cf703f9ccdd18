/*
 * Wraps a raw altitude byte array as its own type without parsing it.
 */
package ee.calrirel.altimeter.models

class Altitudes(val bytes: ByteArray)
