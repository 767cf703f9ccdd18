/*
 * Immutable device state: a jump count and a battery value, both defaulting to zero.
 */
package ee.calrirel.altimeter.states

data class DeviceState(
    val jumpsCount: Int = 0,
    val battery: Int = 0
)
