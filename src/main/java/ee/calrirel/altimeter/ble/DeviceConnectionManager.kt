package ee.calrirel.altimeter.ble

import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.models.DeviceVersion
import ee.calrirel.altimeter.models.VolumeAndLanguage
import ee.calrirel.altimeter.utils.AltitudesReadState

/**
 * The device reads and writes that the thunks suspend on; a null result means the device gave no
 * usable answer.
 */
interface DeviceConnectionManager {
    suspend fun readFirmware(): DeviceVersion?
    suspend fun readBatteryLevel(): Int?
    suspend fun readJumpsCount(): Int?
    suspend fun readOtherLanguageTitle(): String?
    suspend fun readVolumeAndLanguage(): VolumeAndLanguage?
    suspend fun readAltitudes46(): Pair<Boolean, List<AltitudeItem>>?
    suspend fun readAltitudes50(): AltitudesReadState
    suspend fun writeJumpsCount(bytes: ByteArray): Int?
    suspend fun writeAltitudes46(bytes: ByteArray, hasUpAltitudes: Boolean): Pair<Boolean, List<AltitudeItem>>?
    suspend fun writeVolumeAndLanguage(bytes: ByteArray): VolumeAndLanguage?
}
