/*
 * Drives a BLE altimeter through a Nordic BleManager: service discovery stores the characteristics
 * it finds, and initialize enables notifications on the from-device characteristic. The remaining
 * methods build requests for callers to enqueue. Command exchanges write a zeroed 20-byte frame to
 * the to-device characteristic, with a command byte first and the whole frame replaced by its
 * CRC16Encoded form, then wait for a notification on the from-device characteristic. Each such
 * pair sits in an atomic queue, so no other request runs between them. Settings such as battery,
 * jump count, volume and altitudes are read or written on their own characteristics and decoded
 * into values passed to completion callbacks.
 */
package ee.calrirel.altimeter.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.util.Log
import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.utils.AltitudesReadState
import ee.calrirel.altimeter.utils.CRC16Encoded
import ee.calrirel.altimeter.utils.LogicException
import ee.calrirel.altimeter.utils.SettingUtils
import ee.calrirel.altimeter.utils.isValidUTF8Bytes
import ee.calrirel.altimeter.utils.toBitsList
import ee.calrirel.altimeter.utils.toByteArray
import java.util.UUID
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.ConnectionPriorityRequest
import no.nordicsemi.android.ble.Operation
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.RequestQueue
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.data.Data

class AltimeterBleManager(context: Context) : BleManager(context) {

    /**
     * The device counts as supported only if both TO_DEVICE_UUID and FROM_DEVICE_UUID exist under
     * this service.
     */
    private val SERVICE_UUID = UUID.fromString("6aaeb8bb-e3cb-489f-abc7-168cd3894a61")
    private val TO_DEVICE_UUID =  UUID.fromString("ca2b7db7-685b-455d-93a3-db46b39738a2")
    private val FROM_DEVICE_UUID =  UUID.fromString("9d61dfe8-2838-4909-b696-7a0bb22d296d")

    /**
     * Feature characteristics, all looked up under SERVICE_UUID, not under services of their own.
     */
    private val BATTERY_LEVEL = UUID.fromString("d79a6101-f0ea-46b2-a723-99610876c48d")
    private val JUMPS_COUNT = UUID.fromString("3f6500ce-c45e-4ecd-a55d-aed900920866")
    private val OTHER_LANGUAGE_TITLE = UUID.fromString("8bf528d1-f75d-4349-9454-743d4ffbc72d")
    private val VOLUME_AND_LANGUAGE = UUID.fromString("2665cd1e-e858-4920-a835-d88d7728623e")
    private val ALTITUDES_46 = UUID.fromString("63502555-1f0e-4e34-b0fd-36c6e923b4d7")
    private val PLAY_SOUND_UUID = UUID.fromString("00556677-8899-0099-8877-665544332211")

    /**
     * Set in isRequiredServiceSupported and cleared on disconnect; every command frame goes to
     * toDevice and every reply is awaited on fromDevice.
     */
    private var toDeviceCharacteristic: BluetoothGattCharacteristic? = null
    private var fromDeviceCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Set in isOptionalServiceSupported and cleared in onDeviceDisconnected.
     */
    private var batteryLevelCharacteristic: BluetoothGattCharacteristic? = null
    private var jumpsCountCharacteristic: BluetoothGattCharacteristic? = null
    private var otherLanguageTitleCharacteristic: BluetoothGattCharacteristic? = null
    private var volumeAndLanguageCharacteristic: BluetoothGattCharacteristic? = null
    private var altitudes46Characteristic: BluetoothGattCharacteristic? = null

    private var playSoundCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Discards the library's own log output; this class logs through android.util.Log instead.
     */
    override fun log(priority: Int, message: String) {
        //Ignore
    }

    override fun getGattCallback(): BleManagerGattCallback = GattCallback()

    // fills in toDevice and fromDevice characteristics
    private inner class GattCallback : BleManagerGattCallback() {
        // Runs after the service checks, so fromDeviceCharacteristic is already set when
        // notifications are enabled on it.
        override fun initialize() {
            requestHighConnectionPriority().enqueue()
            // Every waitForNotification in the command methods depends on these notifications
            // being enabled first.
            enableNotifications(fromDeviceCharacteristic)
                .fail { _, status ->
                    Log.i("###", "Failed to enable notifications with status: $status")
                }
                .done {
                    Log.i("###", "NOTIFICATIONS ENABLED!!")
                }
                .enqueue()
        }

        // Clears all eight references so that requests built after a disconnect cannot use
        // characteristics from the old GATT session.
        override fun onDeviceDisconnected() {
            Log.i("###", "Device disconnected... Resetting characteristics...")
            toDeviceCharacteristic = null
            fromDeviceCharacteristic = null
            batteryLevelCharacteristic = null
            jumpsCountCharacteristic = null
            playSoundCharacteristic = null
            otherLanguageTitleCharacteristic = null
            volumeAndLanguageCharacteristic = null
            altitudes46Characteristic = null
        }

        // Returns true only when both the command and reply characteristics exist; otherwise the
        // library treats the device as not supported.
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            Log.i("###", "Discovered services...")
            gatt.printGattTable()
            Log.i("###", "==========================================================")
            gatt.getService(SERVICE_UUID)?.let {
                toDeviceCharacteristic = it.getCharacteristic(TO_DEVICE_UUID)
                fromDeviceCharacteristic = it.getCharacteristic(FROM_DEVICE_UUID)
                if (toDeviceCharacteristic != null && fromDeviceCharacteristic != null) {
                    return true
                }
            }
            return false
        }

        // Returns true only if all six feature characteristics exist, but each one that is found
        // stays stored even when another is missing.
        override fun isOptionalServiceSupported(gatt: BluetoothGatt): Boolean {
            gatt.getService(SERVICE_UUID)?.let {
                playSoundCharacteristic = it.getCharacteristic(PLAY_SOUND_UUID)

                batteryLevelCharacteristic = it.getCharacteristic(BATTERY_LEVEL)
                jumpsCountCharacteristic = it.getCharacteristic(JUMPS_COUNT)
                otherLanguageTitleCharacteristic = it.getCharacteristic(OTHER_LANGUAGE_TITLE)
                volumeAndLanguageCharacteristic = it.getCharacteristic(VOLUME_AND_LANGUAGE)
                altitudes46Characteristic = it.getCharacteristic(ALTITUDES_46)

                if (playSoundCharacteristic != null
                && batteryLevelCharacteristic != null
                && jumpsCountCharacteristic != null
                && otherLanguageTitleCharacteristic != null
                && volumeAndLanguageCharacteristic != null
                && altitudes46Characteristic != null) return true
            }
            return false
        }
    }

    /**
     * Counts acknowledged firmware blocks and is shared by the upload done callbacks and
     * FromDeviceDataCallback; no method shown here resets it.
     */
    var step = 0
    /**
     * Thin public wrappers around protected BleManager requests, so code outside the class can
     * queue them.
     */
    fun requestHighConnectionPriority(): Request
            = requestConnectionPriority(ConnectionPriorityRequest.CONNECTION_PRIORITY_HIGH)
    fun wait(millis: Long): Request = sleep(millis)
    fun refreshCache(): Request = refreshDeviceCache()

    private var cachedFirmware: ByteArray? = null
    private var cachedFirmwareUpdateCompletion: ((Boolean) -> Unit)? = null

    /**
     * Builds 225 atomic queues, one per block j from 0 to 224. Each queue holds 16 packet writes
     * followed by a wait for the device's notification. failed runs if that wait fails, and
     * completion(true) runs once step reaches 224 in a done callback.
     */
    fun uploadFirmware(bytes: ByteArray, completion: (Boolean) -> Unit, failed: () -> Unit) : List<RequestQueue> {

        var firmwareBytes = bytes.toList()

        Log.i("###", "Uploading ${firmwareBytes.size} bytes of firmware...")

        // Frame layout: byte 0 is 0x03, byte 1 stays 0, and the payload lands in bytes 2 onward. A
        // 16-byte slice fills bytes 2..17, leaving bytes 18..19 zero before CRC16Encoded is
        // applied.
        fun writeFirmwarePacket(bytes: List<Byte>): Operation {
            val effectiveFW_BufferSize = 20

            var bufferToSend = ByteArray(effectiveFW_BufferSize)
            for (i in 0 until effectiveFW_BufferSize) {
                bufferToSend[i] = 0
            }
            bufferToSend[0] = 0x03
            var j = 0
            for (i in bytes) {
                // Payload bytes start at index 2, so a slice longer than 18 bytes would run past
                // the 20-byte frame.
                bufferToSend[j+2] = i
                j++
            }

            bufferToSend = bufferToSend.CRC16Encoded

            return writeCharacteristic(toDeviceCharacteristic, bufferToSend)
        }

        // Completion fires only on an exact match with 224, so it relies on step counting up from
        // 0 one block at a time.
        val progress : (Int) -> Unit = {
            if (it == 224) {
                completion(true)
            }
        }

        return (0..224).map { j ->
            return@map beginAtomicRequestQueue().apply {
                // Block j covers packet indices j*16 up to j*16+15, and packet i takes
                // firmwareBytes from i*16 up to i*16+16.
                for (i in j*16 until ((j*16) + 16)) {
                    add(writeFirmwarePacket(firmwareBytes.subList(i * 16, (i * 16) + 16)))
                }
                // The block is acknowledged only when the device sends a notification; done then
                // reports the current step and advances it by one.
                add(
                    waitForNotification(fromDeviceCharacteristic)
                        .fail { device: BluetoothDevice?, status: Int ->
                            failed.invoke()
                        }
                        .done {
                            Log.i("###", "FW UPLOADING... PACKAGE #${step}")
                            progress.invoke(step)
                            step++
                        }
                )
            }
        }
    }

    /**
     * Writes the reboot frame (command byte 0xEF) and then waits for the device's reply within one
     * atomic queue. completion receives the decoded RebootOperationResult after the reply arrives.
     */
    internal fun reboot(completion: ((RebootOperationResult) -> Unit)?): RequestQueue {
        // Stays Failed unless the reply's with callback decodes a recognised value; done reads it
        // only after with has set it.
        var result: RebootOperationResult = RebootOperationResult.Failed

        val rebootProcessRequest = waitForNotification(fromDeviceCharacteristic)
            .fail { device: BluetoothDevice?, status: Int ->
                Log.e("###", "Failed to receive REBOOT response with status: $status!!")
            }
            .invalid {
                Log.e("###", "Invalid response for REBOOT request!!")
            }
            .with { device: BluetoothDevice?, data: Data? ->
                val value = data?.value

                if (value != null) {
                    val byte0 = value[0]
                    val byte1 = value[1]

                    Log.i("###", "Reboot value: ${value.toHexString()}")

                    // A reply beginning FE EF 00 yields Rebooting, and FE EF FF yields
                    // InBootloader. Any other first, second or third byte yields Failed.
                    if (byte0 == 0xFE.toByte()) {
                        if (byte1 == 0xEF.toByte()) {
                            when (value[2]) {
                                0x00.toByte() -> result = RebootOperationResult.Rebooting
                                0xFF.toByte() -> result = RebootOperationResult.InBootloader
                                else -> result = RebootOperationResult.Failed
                            }
                        } else {
                            result = RebootOperationResult.Failed
                        }
                    } else {
                        result = RebootOperationResult.Failed
                    }
                } else {
                    result = RebootOperationResult.Failed
                }
            }
            .done {
                Log.i("###", "GOT RESPONSE FOR REBOOT OPERATION!!")
                // Runs only when a notification was received; a failed or invalid wait logs and
                // never calls completion.
                completion?.invoke(result)
            }

        var bufferToSend = ByteArray(20)
        for (i in 0 until 20) {
            bufferToSend[i] = 0
        }
        bufferToSend[0] = 0xEF.toByte()

        Log.i("###", "Rebooting...")

        bufferToSend = bufferToSend.CRC16Encoded
        val performReboot = writeCharacteristic(toDeviceCharacteristic, bufferToSend)
            .invalid {
                Log.e("###", "REBOOT command reported INVALID state!!")
            }
            .fail { device: BluetoothDevice?, status: Int ->
                Log.e("###", "REBOOT command not sent! Status: $status")
            }
            .done {
                Log.i("###", "REBOOT command just sent!")
            }

        // The write comes first so the wait starts only after the command has gone out.
        return beginAtomicRequestQueue()
            .add(performReboot)
            .add(rebootProcessRequest)
    }

    /**
     * Writes the erase frame (command byte 0xEE) and waits for a reply. completion(true) runs on
     * any notification, whatever its content, and completion(false) runs when the write itself
     * fails.
     */
    fun eraseMemory(completion: (Boolean) -> Unit): RequestQueue {

        val didEraseResponseOp = waitForNotification(fromDeviceCharacteristic)
            .with { device: BluetoothDevice?, data: Data? ->
                Log.i("@@@", "Did erase memory operation: ${data?.value?.joinToString(" ")}")
            }
            .done {
                // The reply's bytes are only logged, not checked.
                completion.invoke(true)
            }

        //Form request to actually erase memory
        var bufferToSend = ByteArray(20)
        for (i in 0 until 20) {
            bufferToSend[i] = 0
        }
        bufferToSend[0] = 0xEE.toByte()

        Log.i("###", "Erasing memory...")

        bufferToSend = bufferToSend.CRC16Encoded

        val eraseMemoryRequest = writeCharacteristic(toDeviceCharacteristic, bufferToSend)
            .fail { device: BluetoothDevice?, status: Int ->
                Log.e("###", "ERASE MEMORY command not sent!! Status: $status")
                // Drops the firmware upload queued behind the erase, so nothing is written to
                // memory that was not erased.
                cancelQueue()
                completion.invoke(false)
            }

        return beginAtomicRequestQueue()
            .add(eraseMemoryRequest)
            .add(didEraseResponseOp)
    }

    /**
     * Writes the frame with command byte 0x04 and waits for the device's reply. completion(true)
     * follows any notification, and completion(false) follows a failed write.
     */
    fun finishFirmwareUpdate(completion: (Boolean) -> Unit): RequestQueue {
        val didFinishResponseOp = waitForNotification(fromDeviceCharacteristic)
            .with { device: BluetoothDevice?, data: Data? ->
                Log.i("###", "Firmware update finished with response: ${data?.value?.joinToString(" ")}")
            }
            .done {
                completion.invoke(true)
            }

        Log.i("###", "Finishing firmware update...")

        //Form request to actually finish update
        var bufferToSend = ByteArray(20)
        for (i in 0 until 20) {
            bufferToSend[i] = 0
        }
        bufferToSend[0] = 0x04

        bufferToSend = bufferToSend.CRC16Encoded

        val finalizeRequest = writeCharacteristic(toDeviceCharacteristic, bufferToSend)
            .fail { device: BluetoothDevice?, status: Int ->
                Log.e("###", "FINISH FIRMWARE UPDATE command not sent!! Status: $status")
                completion.invoke(false)
            }
            .done {
                // Success is reported by didFinishResponseOp, once the device has replied.
                Log.i("###", "FW UPDATE DID FINISH COMMAND SENT!!")
            }

        return beginAtomicRequestQueue()
            .add(finalizeRequest)
            .add(didFinishResponseOp)
    }

    /**
     * Sends the bytes from hexString.toByteArray as-is to the play-sound characteristic, with no
     * framing or CRC.
     */
    fun playSound(hexString: HexString): Request {
        val soundID = hexString.toByteArray()
        return writeCharacteristic(playSoundCharacteristic, soundID)
    }

    /**
     * Writes the 0xED frame and passes the next notification to DeviceVersion. completion gets
     * null when no data arrives or when DeviceVersion throws LogicException.
     */
    fun readFirmware(completion: (DeviceVersion?) -> Unit) : Request {
        var localArr = ByteArray(20)
        for (i in 0 until 20) {
            localArr[i] = 0
        }
        localArr[0] = 0xED.toByte()
        localArr = localArr.CRC16Encoded

        return beginAtomicRequestQueue()
            .add(writeCharacteristic(toDeviceCharacteristic, localArr))
            .add(
                waitForNotification(fromDeviceCharacteristic)
                    .with { device, data ->
                        val value = data?.value
                        if (value != null) {
                            // Only LogicException is caught; any other exception from
                            // DeviceVersion escapes the with callback.
                            val deviceVersion = try {
                                DeviceVersion(value)
                            } catch (e: LogicException) {
                                null
                            }
                            completion(deviceVersion)
                        } else {
                            completion(null)
                        }
                    }
            )
    }

    /**
     * Reads a single unsigned byte and scales it from 0..255 to a percentage with integer
     * division.
     */
    fun readBatteryLevel(completion: (Int?) -> Unit): Request = readCharacteristic(batteryLevelCharacteristic)
        .with { device: BluetoothDevice?, data: Data? ->
            Log.i("###", "Got battery level raw data: ${data?.value?.toHexString()}")
            data?.value?.let {
                val value = it[0].toInt() and 0xFF
                // For example, 0x80 is 128, and 128 * 100 / 255 gives 50; 0xFF gives 100.
                val percentageValue = value * 100 / 255
                completion(percentageValue)
            } ?: run { completion(null) }
        }

    /**
     * Decodes the first two bytes as an unsigned big-endian count.
     */
    fun readJumpsCount(completion: (Int?) -> Unit): Request = readCharacteristic(jumpsCountCharacteristic)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                // For example, bytes 01 2C give 1 * 256 + 44 = 300.
                val result = (it[0].toInt() and 0xFF) * 256 + (it[1].toInt() and 0xFF)
                completion(result)
            } ?: run { completion(null) }
        }

    /**
     * Rejects data that fails isValidUTF8Bytes and otherwise strips trailing zero bytes before
     * decoding as UTF-8.
     */
    @ExperimentalUnsignedTypes
    fun readOtherLanguageTitle(completion: (String?) -> Unit): Request = readCharacteristic(otherLanguageTitleCharacteristic)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                if (isValidUTF8Bytes(it)) {
                    // Reversing, dropping leading zeros and reversing back removes only the zero
                    // padding at the end; zeros inside the title stay.
                    val title = it.reversed()
                        .dropWhile { it == 0x00.toByte() }
                        .reversed().toByteArray()
                        .toString(Charsets.UTF_8)
                    completion(title)
                } else {
                    completion(null)
                }
            } ?: run { completion(null) }
        }

    /**
     * Volume comes from the first byte. The last byte is split into a low-nibble language value
     * and a flag of 1 when it is 0x10 or more.
     */
    fun readVolumeAndLanguage(completion: (VolumeAndLanguage?) -> Unit): Request = readCharacteristic(volumeAndLanguageCharacteristic)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                // For example, a last byte of 0x13 gives language 3 and flag 1, and 0x05 gives 5
                // and 0.
                completion(VolumeAndLanguage(it.first().toInt(),(it.last() % 0x10), if (it.last() >= 0x10) 1 else 0))
            } ?: run {
                completion(null)
            }
        }

    /**
     * Parses the whole read value with SettingUtils.getAltitudeResultVersion46, or passes null
     * when no data is read.
     */
    fun readAltitudes46(completion: (Pair<Boolean, List<AltitudeItem>>?) -> Unit): Request = readCharacteristic(altitudes46Characteristic)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                val result = SettingUtils.getAltitudeResultVersion46(it)
                completion(result)
            } ?: run {
                completion(null)
            }
        }

    /**
     * When hasUpAltitudes is true, the bytes are reshaped before writing and the reported data is
     * parsed with the version 50 parser. Otherwise the bytes go out unchanged and the version 46
     * parser is used.
     */
    fun writeAltitudes46(bytes: ByteArray, hasUpAltitudes: Boolean, completion: (Pair<Boolean, List<AltitudeItem>>?) -> Unit) : Request {
        var localArr = bytes
        if (hasUpAltitudes) {
            // The array is turned into a bit list with toBitsList, reversed, and rebuilt with
            // toByteArray.
            localArr = localArr.toBitsList().reversed().toByteArray()
        }
        return writeCharacteristic(altitudes46Characteristic, localArr)
            .with { device: BluetoothDevice?, data: Data? ->
                data?.value?.let {
                    // The data passed to a write's with callback is the data sent, so this parses
                    // what was written rather than a separate device reply.
                    if (hasUpAltitudes) {
                        val result = SettingUtils.getAltitudeResultVersion50(it)
                        // The version 50 result is wrapped as Pair(true, altitudes) to match the
                        // version 46 return shape.
                        completion(Pair(true, result.altitudes))
                    } else {
                        val result = SettingUtils.getAltitudeResultVersion46(it)
                        completion(result)
                    }
                } ?: run {
                    completion(null)
                }
            }
    }

    /**
     * Writes the 0x17 frame and then waits for up to 17 notifications, gathering 16-byte chunks
     * into a local 256-byte buffer. The buffer is parsed with the version 50 parser when a
     * notification without the 0xFD header arrives.
     */
    fun readAltitudes50(completion: (AltitudesReadState) -> Unit) : Request {
        //Send command to start reading
        var localArr = ByteArray(20)
        for (i in 0 until 20) {
            localArr[i] = 0
        }
        localArr[0] = 0x17
        localArr = localArr.CRC16Encoded

        //Setup buffer
        var mainBuffer = ByteArray(256)
        for (i in 0 until 256) {
            mainBuffer[i] = 0
        }

        val writeRequest = writeCharacteristic(toDeviceCharacteristic, localArr)

        // 17 waits are enough for 16 chunks of 16 bytes, which fill 256 bytes, plus one closing
        // notification.
        val notificationRequests = (0..16).map { _ ->
            return@map waitForNotification(fromDeviceCharacteristic)
                .with { _, data ->
                    data?.value?.let {
                        //First byte is header: 0xFD - data package, anything else ends the transfer
                        if (it[0] == 0xFD.toByte()) {
                            //Second byte - offset in main buffer for data of 16 bytes
                            if (it.size >= 18) {
                                // The offset byte is read as unsigned, so 0x80 places the chunk at
                                // mainBuffer[128..143].
                                val offsetValue = it[1].toInt() and 0xFF

                                // Chunks that would end past byte 256 are skipped, so offsets
                                // above 240 are ignored.
                                if (offsetValue + 16 <= mainBuffer.size) {
                                    (2..17).forEachIndexed { index, i ->
                                        mainBuffer[offsetValue + index] = it[i]
                                    }
                                }
                            }
                        } else {
                            // completion is called only from this branch, so it runs only if a
                            // non-0xFD notification arrives within the 17 waits.
                            Log.i("###", "Complete reading altitudes with result: ${mainBuffer.toHexString()}")
                            completion(SettingUtils.getAltitudeResultVersion50(mainBuffer))
                        }
                    }
                }
        }

        return beginAtomicRequestQueue()
            .add(writeRequest)
            .apply {
                notificationRequests.forEach {
                    add(it)
                }
            }
    }

    /**
     * Writes the raw bytes as given and reports the first two bytes of the data sent, decoded the
     * same way as readJumpsCount.
     */
    fun writeJumpsCount(bytes: ByteArray, completion: (Int?) -> Unit): Request = writeCharacteristic(jumpsCountCharacteristic, bytes)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                val result = (it[0].toInt() and 0xFF) * 256 + (it[1].toInt() and 0xFF)
                completion(result)
            } ?: run {
                completion(null)
            }
        }

    /**
     * Writes the raw bytes and decodes the data sent into VolumeAndLanguage in the same way as
     * readVolumeAndLanguage.
     */
    fun writeVolumeAndLanguage(bytes: ByteArray, completion: (VolumeAndLanguage?) -> Unit): Request = writeCharacteristic(volumeAndLanguageCharacteristic, bytes)
        .with { device: BluetoothDevice?, data: Data? ->
            data?.value?.let {
                completion(VolumeAndLanguage(it.first().toInt(),(it.last() % 0x10), if (it.last() >= 0x10) 1 else 0))
            } ?: run {
                completion(null)
            }
        }

    /**
     * A DataSentCallback that reports the shared step counter to progress and then increments it,
     * each time data is sent.
     */
    private inner class FromDeviceDataCallback(val progress: (Int) -> Unit) : DataSentCallback {
        override fun onDataSent(device: BluetoothDevice, data: Data) {
            Log.i("###", "Sent data to device: $data, step: $step")
            progress(step)
            step++
        }
    }
}
