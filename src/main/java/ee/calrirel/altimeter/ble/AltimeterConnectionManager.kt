/*
 * Wraps one BLE manager to connect, disconnect, run a firmware update and expose device reads and
 * writes as suspend functions, with instances built from a Context through the companion
 * SingletonHolder. Each read or write enqueues one request and suspends until its callback resumes
 * the coroutine with the result. The firmware update chains reboot requests until the device
 * reports bootloader mode, then erases memory, uploads and finishes. The bytes and completion are
 * kept in fields shared with restartFirmwareUpdate, so an upload can be started over from the
 * first reboot.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.utils.AltitudesReadState
import ee.calrirel.altimeter.utils.SingletonHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AltimeterConnectionManager private constructor(
    val context: Context
) : DeviceConnectionManager {
    /**
     * Incremented on each connect call and used only in that log line.
     */
    var counter = 0

    companion object : SingletonHolder<AltimeterConnectionManager, Context>(::AltimeterConnectionManager)

    private val bleManager: AltimeterBleManager = AltimeterBleManager(context)

    /**
     * Tries for up to 15 s, retrying 5 times with 500 ms between attempts; completion is attached
     * with done, so it runs only once a connection succeeds.
     */
    fun connect(device: BluetoothDevice, completion: () -> Unit) {
        Log.i("###", "Connecting to BT device, counter: ${counter++}")
        bleManager.connect(device).done {
            completion()
        }.timeout(15000).retry(5, 500).enqueue()
    }

    fun disconnect(completion: () -> Unit) {
        Log.i("###", "User wants to disconnect... bleManager is $bleManager")
        bleManager.disconnect().done {
            Log.i("###", "DISCONNECTED BY USER!!")
            completion()
        }.enqueue()
    }

    /**
     * Set true inside the erase callback and cleared when finishing completes or a restart finds
     * nothing saved; while true, updateFirmware keeps the saved bytes and completion instead of
     * replacing them.
     */
    private var fwUpdateIsInProgress = false
    private var pendingFirmware: ByteArray? = null
    private var pendingCompletion: ((success: Boolean) -> Unit)? = null

    /**
     * Given to uploadFirmware as its restart callback; re-runs the whole updateFirmware sequence
     * with the saved arguments, which the in-progress flag keeps from being overwritten.
     */
    private fun restartFirmwareUpdate() {
        Log.i("###", "Firmware update restart requested!!")
        if (pendingFirmware != null && pendingCompletion != null) {
            Log.i("###", "Restarting firmware update...")
            updateFirmware(pendingFirmware!!, pendingCompletion!!)
        } else {
            fwUpdateIsInProgress = false
        }
    }

    /**
     * Plays a sound, then reboots the device; the two handlers below call each other until the
     * device is in bootloader mode or a reboot fails, and only then does the erase and upload run.
     */
    fun updateFirmware(bytes: ByteArray, completion: (success: Boolean) -> Unit) {
        if (!fwUpdateIsInProgress) {
            pendingFirmware = bytes
            pendingCompletion = completion
        }

        Log.i("###", "Wants perform firmware update...")

        // Declared ahead so the second-reboot handler can retry through the first one
        lateinit var firstRebootCompletion: (resultCode: RebootOperationResult) -> Unit
        // Handles a reboot result once a reconnect has happened, or straight from the first reboot
        // if the device was already in bootloader mode.
        val secondRebootCompletion: (resultCode: RebootOperationResult) -> Unit = {
            when (it) {
                RebootOperationResult.InBootloader -> {
                    Log.i("###", "We are in bootloader... Erasing memory...")
                    bleManager.eraseMemory {
                        Log.i("###", "Did erase memory with success: $it")
                        // The flag is set whether or not the erase succeeded.
                        fwUpdateIsInProgress = true
                        // A failed erase has dropped the queued upload; the caller learns of it here.
                        if (!it) completion(false)
                    }.enqueue()

                    Log.i("###", "Sleeping for 2 seconds before FW uploading...")
                    // Blocks the thread delivering this reboot callback for 2 s before the upload
                    // requests are queued behind the erase request.
                    Thread.sleep(2_000)

                    Log.i("###", "Uploading firmware...")

                    // Only a successful upload goes on to finishFirmwareUpdate, which clears the
                    // flag and passes its own result to the caller.
                    val uploadCompletion: ((success: Boolean) -> Unit) = {
                        if (it) {
                            bleManager.finishFirmwareUpdate { finished ->
                                fwUpdateIsInProgress = false
                                completion(finished)
                            }.enqueue()
                        }
                    }
                    // uploadFirmware returns several requests; they are enqueued in list order, so
                    // they run in that order.
                    bleManager.uploadFirmware(bytes, uploadCompletion, this::restartFirmwareUpdate)
                        .forEach { it.enqueue() }
                }
                // Reboots again with the first handler, so a device that keeps answering Rebooting
                // goes through another disconnect, reconnect and reboot cycle.
                RebootOperationResult.Rebooting -> {
                    Log.i("###", "Still not in bootloader... Performing another reboot...")
                    bleManager.reboot(firstRebootCompletion).enqueue()
                }
                RebootOperationResult.Failed -> {
                    Log.e("###", "Failed to reboot before firmware update!!")
                    completion(false)
                }
            }
        }

        // Assigned after secondRebootCompletion exists so both lambdas can refer to each other. On
        // Rebooting it disconnects, reconnects to the device reported by the disconnect, and
        // reboots again with the second handler.
        firstRebootCompletion = {
            when (it) {
                RebootOperationResult.InBootloader -> {
                    secondRebootCompletion(it)
                }
                RebootOperationResult.Rebooting -> {
                    val startMs = System.currentTimeMillis()
                    Log.i("###", "Disconnecting before second reboot...")
                    bleManager.disconnect().done { device ->
                        Log.i("###", "Disconnect elapsed ${System.currentTimeMillis() - startMs}ms")
                        Log.i("###", "Waiting for 1 second before reconnection for second reboot")

                        Log.i(
                            "###",
                            "Connecting back to device ${device.address} before second reboot..."
                        )
                        bleManager.connect(device).done {
                            Log.i("###", "CONNECTED to device before second reboot!!")

                            bleManager.reboot(secondRebootCompletion).enqueue()
                        }.enqueue()
                    }.enqueue()
                }
                RebootOperationResult.Failed -> {
                    completion(false)
                }
            }
        }

        Log.i("###", "Playing sound before first reboot while performing firmware update...")
        // Enqueued before the first reboot, so the sound request runs first.
        bleManager.playSound(HexString("00 00 00")).enqueue()

        Log.i("###", "Performing initial reboot for firmware update...")
        bleManager.reboot(firstRebootCompletion).enqueue()
    }

    /**
     * Every suspend read and write below follows this pattern: the callback resumes the coroutine
     * once with the manager's result, and if the callback never fires the caller stays suspended.
     */
    override suspend fun readFirmware(): DeviceVersion? = suspendCoroutine { continuation ->
        bleManager.readFirmware {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun readBatteryLevel(): Int? = suspendCoroutine { continuation ->
        bleManager.readBatteryLevel {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun readJumpsCount(): Int? = suspendCoroutine { continuation ->
        bleManager.readJumpsCount {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun readOtherLanguageTitle(): String? = suspendCoroutine { continuation ->
        bleManager.readOtherLanguageTitle {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun readVolumeAndLanguage(): VolumeAndLanguage? = suspendCoroutine { continuation ->
        bleManager.readVolumeAndLanguage {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun readAltitudes46(): Pair<Boolean, List<AltitudeItem>>? = suspendCoroutine { continuation ->
        bleManager.readAltitudes46 {
            continuation.resume(it)
        }.enqueue()
    }

    /**
     * Unlike the other reads, the result here is non-null, so any failure must be carried inside
     * AltitudesReadState.
     */
    override suspend fun readAltitudes50(): AltitudesReadState = suspendCoroutine { continuation ->
        bleManager.readAltitudes50 {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun writeJumpsCount(bytes: ByteArray): Int? = suspendCoroutine { continuation ->
        bleManager.writeJumpsCount(bytes) {
            continuation.resume(it)
        }.enqueue()
    }

    /**
     * hasUpAltitudes is passed on unchanged, and the result has the same shape as readAltitudes46.
     */
    override suspend fun writeAltitudes46(bytes: ByteArray, hasUpAltitudes: Boolean): Pair<Boolean, List<AltitudeItem>>? = suspendCoroutine { continuation ->
        bleManager.writeAltitudes46(bytes, hasUpAltitudes) {
            continuation.resume(it)
        }.enqueue()
    }

    override suspend fun writeVolumeAndLanguage(bytes: ByteArray): VolumeAndLanguage? = suspendCoroutine { continuation ->
        bleManager.writeVolumeAndLanguage(bytes) {
            continuation.resume(it)
        }.enqueue()
    }
}
