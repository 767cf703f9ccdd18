// Stand-in for the altimeter, a Bluetooth LE device that can't be had here. It runs over
// Robolectric's Bluetooth shadows: it advertises under the device's name, offers the GATT service
// that AltimeterBleManager looks for, keeps the device's state in its characteristics (a later read
// returns what was written) and answers the 20-byte commands by notification.
package ee.calrirel.altimeter.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import ee.calrirel.altimeter.utils.CRCUtils
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class StandInAltimeter(
    val address: String = "C4:7F:51:0A:1B:2C",
    var firmwareMajor: Int = 5,
    var firmwareMinor: Int = 7,
    battery: Int = 200,
    jumps: Int = 0,
    otherLanguageTitle: String? = "Eesti",
    volume: Int = 1,
    language: Int = 0,
    units: Int = 1,
    register46: ByteArray = ByteArray(20),
    /** 256 bytes: an altitude every three bytes, low byte first, the third byte unused. */
    var table: ByteArray = table(300, 450, 1000, 2000, 4000),
) {
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null

    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

    private fun characteristic(uuid: String, properties: Int, value: ByteArray?) =
        BluetoothGattCharacteristic(UUID.fromString(uuid), properties, PERMISSION_READ or PERMISSION_WRITE)
            .also { it.value = value }

    private val batteryLevel = characteristic(BATTERY_LEVEL, PROPERTY_READ, byteArrayOf(battery.toByte()))
    private val jumpsCount = characteristic(JUMPS_COUNT, PROPERTY_READ or PROPERTY_WRITE, twoBytes(jumps))
    // An erased title (0xFF bytes, not UTF-8) is how the device says it has no other language
    private val otherLanguage = characteristic(OTHER_LANGUAGE_TITLE, PROPERTY_READ,
        otherLanguageTitle?.toByteArray()?.copyOf(16) ?: ByteArray(16) { -1 })
    private val volumeAndLanguage = characteristic(VOLUME_AND_LANGUAGE, PROPERTY_READ or PROPERTY_WRITE,
        byteArrayOf(volume.toByte(), (units * 16 + language).toByte()))
    private val altitudes46 = characteristic(ALTITUDES_46, PROPERTY_READ or PROPERTY_WRITE, register46.copyOf())
    private val playSound = characteristic(PLAY_SOUND, PROPERTY_WRITE, null)
    private val fromDevice = characteristic(FROM_DEVICE, PROPERTY_NOTIFY, null).also {
        it.addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSION_READ or PERMISSION_WRITE))
    }
    private val toDevice = object : BluetoothGattCharacteristic(UUID.fromString(TO_DEVICE), PROPERTY_WRITE, PERMISSION_WRITE) {
        // The app sets the value just before each write; the command is answered once the write is done
        override fun setValue(value: ByteArray?): Boolean {
            value?.copyOf()?.let { command -> handler.post { receive(command) } }
            return super.setValue(value)
        }
    }
    private val service = BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        listOf(toDevice, fromDevice, batteryLevel, jumpsCount, otherLanguage, volumeAndLanguage, altitudes46, playSound)
            .forEach { addCharacteristic(it) }
    }

    /** The bytes of the last firmware image sent to the bootloader. */
    val receivedFirmware = ByteArrayOutputStream()
    var firmwareFinished = false
        private set
    private var firmwarePackets = 0
    private var rebooting = false
    private var inBootloader = false

    val jumps get() = jumpsCount.value.let { (it[0].toInt() and 0xFF) * 256 + (it[1].toInt() and 0xFF) }
    val volumeLanguageBytes: ByteArray get() = volumeAndLanguage.value.copyOf()
    val register46: ByteArray get() = altitudes46.value.copyOf()

    init {
        shadowOf(device).setName(NAME)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            this.gatt = gatt
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).allowCharacteristicNotification(fromDevice)
            // After a reboot the device comes back in its bootloader
            inBootloader = rebooting
            handler.post { shadowOf(gatt).notifyConnection(address) }
        }
    }

    /** Puts the altimeter in range, heard with the given rssi; each scan started from now on finds it. */
    fun advertise(rssi: Int) {
        val name = NAME.toByteArray()
        val record = ScanRecord.parseFromBytes(byteArrayOf((name.size + 1).toByte(), 0x09) + name)
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        shadowOf(scanner).addScanResult(ScanResult(device, record, rssi, 0L))
    }

    private fun receive(command: ByteArray) {
        if (command.size != 20 || !command.contentEquals(CRCUtils.calcCRC16(command))) return
        when (command[0].toInt() and 0xFF) {
            0xED -> notify(0, ByteArray(20).also {
                it[0] = command[0]
                it[10] = firmwareMajor.toByte()
                it[11] = firmwareMinor.toByte()
            })
            0x17 -> {
                for (offset in 0 until 256 step 16) {
                    notify(offset / 16, byteArrayOf(0xFD.toByte(), offset.toByte()) + table.copyOfRange(offset, offset + 16) + byteArrayOf(0, 0))
                }
                notify(16, reply(0x17))
            }
            0xEF -> {
                notify(0, byteArrayOf(0xFE.toByte(), 0xEF.toByte(), if (inBootloader) -1 else 0) + ByteArray(17))
                rebooting = true
            }
            0xEE -> {
                receivedFirmware.reset()
                firmwarePackets = 0
                firmwareFinished = false
                notify(0, reply(0xEE))
            }
            0x03 -> {
                receivedFirmware.write(command, 2, 16)
                // One acknowledgement for every 256-byte block of 16 packets
                if (++firmwarePackets % 16 == 0) notify(0, reply(0x03))
            }
            0x04 -> {
                firmwareFinished = true
                rebooting = false
                notify(0, reply(0x04))
            }
        }
    }

    private fun reply(opcode: Int) = byteArrayOf(0xFE.toByte(), opcode.toByte()) + ByteArray(18)

    /** Notifications go out one at a time, after the app has started waiting for them. */
    private fun notify(order: Int, value: ByteArray) {
        handler.postDelayed({
            val gatt = gatt ?: return@postDelayed
            fromDevice.value = value
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, fromDevice)
        }, NOTIFY_DELAY_MS * (order + 1))
    }

    companion object {
        const val NAME = "VOG-Altimeter"
        private const val NOTIFY_DELAY_MS = 20L
        private const val SERVICE = "6aaeb8bb-e3cb-489f-abc7-168cd3894a61"
        private const val TO_DEVICE = "ca2b7db7-685b-455d-93a3-db46b39738a2"
        private const val FROM_DEVICE = "9d61dfe8-2838-4909-b696-7a0bb22d296d"
        private const val BATTERY_LEVEL = "d79a6101-f0ea-46b2-a723-99610876c48d"
        private const val JUMPS_COUNT = "3f6500ce-c45e-4ecd-a55d-aed900920866"
        private const val OTHER_LANGUAGE_TITLE = "8bf528d1-f75d-4349-9454-743d4ffbc72d"
        private const val VOLUME_AND_LANGUAGE = "2665cd1e-e858-4920-a835-d88d7728623e"
        private const val ALTITUDES_46 = "63502555-1f0e-4e34-b0fd-36c6e923b4d7"
        private const val PLAY_SOUND = "00556677-8899-0099-8877-665544332211"
        private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        fun twoBytes(value: Int) = byteArrayOf((value / 256).toByte(), (value % 256).toByte())

        /** A 0x17 table holding the given altitudes, in the device's layout. */
        fun table(vararg altitudes: Int) = ByteArray(256).also { table ->
            altitudes.forEachIndexed { i, altitude ->
                table[3 * i] = (altitude and 0xFF).toByte()
                table[3 * i + 1] = (altitude shr 8).toByte()
            }
        }
    }
}
