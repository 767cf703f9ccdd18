/*
 * Holds boot and firmware version numbers read from raw device bytes, a "major.minor" string or a
 * firmware file name; compareTo and the feature checks look only at the firmware numbers.
 */
package ee.calrirel.altimeter.models

import ee.calrirel.altimeter.utils.LogicException
import java.io.File

class DeviceVersion(
    val bootMinor: Int = 0,
    val bootMajor: Int = 0,
    var firmwareMinor: Int = 0,
    var firmwareMajor: Int = 0
): Comparable<DeviceVersion>{

    /**
     * Reads each field as an unsigned byte (0 to 255); the array needs at least 12 bytes, and
     * firmware major sits at index 10 before minor at 11.
     */
    constructor(bytes: ByteArray): this(
        bytes[8].toUByte().toInt(),
        bytes[9].toUByte().toInt(),
        bytes[11].toUByte().toInt(),
        bytes[10].toUByte().toInt()
    )

    /**
     * For "5.7" this gives major 5, minor 7; a non-numeric part makes toInt throw
     * NumberFormatException.
     */
    constructor(text: String): this(0, 0){
        val parts = text.split(".")
        if(parts.size != 2){
            throw LogicException("Firmware version string has incorrect format")
        }
        this.firmwareMajor = parts[0].toInt()
        this.firmwareMinor = parts[1].toInt()
    }

    constructor(file: File): this(0, 0){
        // version is taken from the "<major>.<minor>.enc" tail of the file name
        var pattern = "\\d+[.]\\d+[.]enc".toRegex()
        val result = pattern.find(file.name)
        // With no match the whole file name is split, so "fw.bin" yields two non-numeric parts and
        // toInt throws.
        val version = result?.value ?: file.name
        val parts = version.replace(".enc", "").split(".")
        if(parts.size != 2){
            throw LogicException("Firmware version string has incorrect format")
        }
        this.firmwareMajor = parts[0].toInt()
        this.firmwareMinor = parts[1].toInt()
    }

    override fun compareTo(other: DeviceVersion): Int {
        if(this.firmwareMajor < other.firmwareMajor)
            return -1
        if(this.firmwareMajor > other.firmwareMajor)
            return 1
        if(this.firmwareMinor < other.firmwareMinor)
            return -1
        if(this.firmwareMinor > other.firmwareMinor)
            return 1
        return 0
    }

    fun isBroken(): Boolean{
        return this.firmwareMinor == 255 && this.firmwareMajor == 255
    }

    /**
     * 5.7 and 6.0 qualify; 5.6 does not.
     */
    val hasLandingElevations: Boolean
        get() = this.firmwareMajor > 5 || (this.firmwareMajor == 5 && this.firmwareMinor > 6)

    val hasUpAltitudes: Boolean
        get() = this.firmwareMajor > 4

    val needsToCheckForUpdate: Boolean
        get() = this.firmwareMajor > 4

    /**
     * Pads by string prefix, not width: 5.7 gives "005.007" but 12.10 gives "0012.0010".
     */
    fun getStringValue(): String{
        return "00" + firmwareMajor + ".00" + firmwareMinor
    }

    fun getHumanValue(): String{
        return "" + firmwareMajor + "." + firmwareMinor
    }
}
