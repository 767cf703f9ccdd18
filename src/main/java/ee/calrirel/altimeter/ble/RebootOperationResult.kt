package ee.calrirel.altimeter.ble

/**
 * Outcome of a reboot request; exactly one value applies per attempt.
 */
internal enum class RebootOperationResult{
    Failed , // Could not complete operation.
    Rebooting, // Device is rebooting.
    InBootloader // Device is in bootloader.
}
