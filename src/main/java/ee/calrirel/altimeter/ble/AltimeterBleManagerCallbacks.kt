/*
 * Declares an empty interface, so implementers have no members to provide.
 */
package ee.calrirel.altimeter.ble

interface AltimeterBleManagerCallbacks
