/*
 * Tests the SettingUtils rules behind the altitude jobs. For 4.x devices this covers how register
 * 0x46 decodes into a units flag and a list of altitudes, and how single registers are written
 * back. For 5.x it covers reading a table into up and down rows with unit conversion, and the
 * Initial, Usual and Correction results of repeated reads. Setup resets process state and picks
 * English so that altitude strings read as "... feet" or "... meters".
 */
package ee.calrirel.altimeter

import ee.calrirel.altimeter.host.StandInAltimeter
import ee.calrirel.altimeter.utils.AltitudesReadingResult
import ee.calrirel.altimeter.utils.Language
import ee.calrirel.altimeter.utils.MeasurementUnits
import ee.calrirel.altimeter.utils.SettingUtils
import ee.calrirel.altimeter.utils.readIntFrom
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the altitude jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SettingUtilsTest {
    @Before
    fun reset() {
        resetProcessState()
        SettingUtils.language = Language.English
    }

    @Test
    fun register46HoldsUnitsAndOneBitPerAltitude() {
        // Register 159 clear: feet; register 10 (the 11th feet value, 11000 ft) is bit 2 of byte 18
        val register = ByteArray(20).also { it[18] = 0x04 }
        // Returns the meters flag and the altitude list for that unit.
        val (meters, feet) = SettingUtils.getAltitudeResultVersion46(register)
        assertFalse(meters)
        // The feet list has 38 altitudes.
        assertEquals(38, feet.size)
        assertEquals(listOf("11000 feet" to 10), feet.filter { it.enabled }.map { it.altitudeString to it.position })

        // These calls take register numbers (159 for units, 10 and 38 for altitudes) and change
        // altitudeDataVersion46, which starts from the register read above: clearing 10 empties
        // byte 18.
        SettingUtils.setEnabledVersion46(159, true)
        SettingUtils.setEnabledVersion46(10, false)
        SettingUtils.setEnabledVersion46(38, true)
        // The meters bit is 0x80 of byte 0 and register 38 is 0x40 of byte 15.
        val expected = ByteArray(20).also { it[0] = 0x80.toByte(); it[15] = 0x40 }
        assertArrayEquals(expected, SettingUtils.altitudeDataVersion46)
        val (nowMeters, nowMetersList) = SettingUtils.getAltitudeResultVersion46(expected)
        // With meters set, register 38 reads as 6000 meters.
        assertEquals(true to listOf("6000 meters"), nowMeters to nowMetersList.filter { it.enabled }.map { it.altitudeString })
    }

    @Test
    fun table50GivesUpRowsThenDownRowsRoundedUpToTensOfFeet() {
        SettingUtils.measurementUnits = MeasurementUnits.Feet
        // Slots 0, 2 and 3 hold 450, 300 and 3048, and slot 1 is zero; in ascending order that
        // gives up positions 82, 80, 83 and down positions 3, 0, 2.
        val read = SettingUtils.getAltitudeResultVersion50(StandInAltimeter.table(450, 0, 300, 3048))
        // 300 m is 984.3 ft, shown as 990; 450 m is 1476 ft, shown as 1480; 3048 m is 10000 ft already
        assertEquals(listOf("990 feet", "1480 feet", "10000 feet", "10000 feet", "1480 feet", "990 feet"),
            read.altitudes.map { it.altitudeString })
        assertEquals(listOf(true, true, true, false, false, false), read.altitudes.map { it.isUp })
        // Up rows use the flags after the first 80; a zero slot keeps its hardware index
        assertEquals(listOf(82, 80, 83, 3, 0, 2), read.altitudes.map { it.originalPosition })
    }

    @Test
    fun savedVisibilityMasksTheActiveListAsACorrection() {
        SettingUtils.measurementUnits = MeasurementUnits.Meters
        val table = StandInAltimeter.table(300, 450, 1000)
        // The first read of a table reports Initial, and reading the same table again reports
        // Usual.
        assertEquals(AltitudesReadingResult.Initial, SettingUtils.getAltitudeResultVersion50(table).result)
        assertEquals(AltitudesReadingResult.Usual, SettingUtils.getAltitudeResultVersion50(table).result)

        // Hiding index 1 makes the next read report Correction, clear that entry of
        // currentActiveList and disable the row whose originalPosition is 1.
        SettingUtils.setAltitudeVisibilityAt(1, false)
        val corrected = SettingUtils.getAltitudeResultVersion50(table)
        assertEquals(AltitudesReadingResult.Correction, corrected.result)
        assertFalse(SettingUtils.currentActiveList[1])
        assertFalse(corrected.altitudes.first { it.originalPosition == 1 }.enabled)
    }

    @Test
    fun bytesAreReadAsOneBigEndianNumberFromAnyStart() {
        // Reading three bytes from index 1 skips the leading 9 and gives 0x010203.
        assertEquals(0x010203, byteArrayOf(9, 1, 2, 3).readIntFrom(1, 3))
    }
}
