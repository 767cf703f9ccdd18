/*
 * Decodes altitude settings read from a device in two byte formats and tracks which altitudes are
 * enabled and shown. The version 46 path treats the array as a bitmask addressed from byte 19
 * downward and maps fixed feet and meter tables onto its bits. The version 50 path splits the
 * bytes into 16-bit values and builds an ascending and a descending list in meters and feet. It
 * then merges the device's active flags with a visibility list saved as JSON. The object keeps
 * shared state in measurementUnits, language, currentActiveList, altitudesVisibilityList and
 * altitudeDataVersion46, so the units and language should be set before reading because they pick
 * the preference key and the shown units.
 */
package ee.calrirel.altimeter.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ee.calrirel.altimeter.ble.toBitsString
import ee.calrirel.altimeter.ble.toHexString
import ee.calrirel.altimeter.models.AltitudeItem
import kotlin.experimental.and
import kotlin.experimental.or

object SettingUtils {
    /**
     * Together with language, selects the preference key and whether version 50 items are listed
     * in meters or feet.
     */
    var measurementUnits: MeasurementUnits? = null
    var language: Language? = null

    /**
     * The 29 meter altitudes for version 46 occupy register indices 38 to 66, right after the feet
     * table.
     */
    private val inMeters = listOf(6000, 5500, 5000, 4500, 4000,
            3500, 3000, 2500, 2000, 1800, 1500, 1400, 1300, 1200,
            1100, 1000, 900, 800, 700, 600,
            500, 400, 350, 300, 250, 200, 150, 100, 50)

    /**
     * The 38 feet altitudes for version 46 occupy register indices 0 to 37.
     */
    private val inFeets = listOf(21000, 20000, 19000, 18000, 17000,
            16000, 15000, 14000, 13000, 12000, 11000, 10000, 9000, 8000,
            7000, 6000, 5500, 5000, 4500, 4000, 3500, 3000, 2500,
            2000, 1500, 1400, 1300, 1200, 1100, 1000,
            900, 800, 700, 600, 500, 400, 300, 200)

    private fun getAltitudesVisibilityListKey(): String {
        // Each units and language pair has its own saved list. If either value is null, the
        // English meters key is used.
        return when {
            measurementUnits == MeasurementUnits.Feet && language == Language.English -> {
                Constants.ALTITUDE_VISIBILITY_CHECKS_EN_FEET_V50
            }
            measurementUnits == MeasurementUnits.Feet && language == Language.Other -> {
                Constants.ALTITUDE_VISIBILITY_CHECKS_OTHER_FEET_V50
            }
            ((measurementUnits == MeasurementUnits.Meters) && (language == Language.English)) -> {
                Constants.ALTITUDE_VISIBILITY_CHECKS_EN_METERS_V50
            }
            ((measurementUnits == MeasurementUnits.Meters) && (language == Language.Other)) -> {
                Constants.ALTITUDE_VISIBILITY_CHECKS_OTHER_METERS_V50
            }
            else -> Constants.ALTITUDE_VISIBILITY_CHECKS_EN_METERS_V50
        }
    }

    /**
     * The saved visibility flags. In version 50 entries 0 to 79 are the down items and 80 to 159
     * the up items.
     */
    private var altitudesVisibilityList = arrayListOf<Boolean>()
    /**
     * Per-index active flags. Assigning a non-empty list also reloads altitudesVisibilityList from
     * preferences.
     */
    var currentActiveList = arrayListOf<Boolean>()
    set(value) {
        field = value
        // An empty assignment is stored but returns early, so the visibility list is not touched.
        // Gson yields null when no JSON is stored.
        val result = if (value.isNotEmpty()) {
            AppPreferences.store.getString(getAltitudesVisibilityListKey(), "").let {
                if (it!!.isNotEmpty()) it else null
            }.run {
                Gson().fromJson<ArrayList<Boolean>>(this,
                        object : TypeToken<ArrayList<Boolean>>() {}.type)
            }
        } else {
            return
        }
        // A missing or empty saved list keeps the previous visibility flags.
        if (!result.isNullOrEmpty()) {
            altitudesVisibilityList = result
        }
    }

    /**
     * position - index from app
     */
    fun setAltitudeVisibilityAt(position: Int, enabled: Boolean) {
        // The position indexes the combined list, so it must be below its size. The whole list is
        // then written back as JSON.
        altitudesVisibilityList[position] = enabled
        AppPreferences.setAsJson(altitudesVisibilityList, getAltitudesVisibilityListKey())
    }

    /**
     * Holds the array passed to getAltitudeResultVersion46 by reference, so setEnabledVersion46
     * changes that same array.
     */
    var altitudeDataVersion46 = byteArrayOf()

    /**
     * @return whether the bit for [registerIndex] is set in [altitudeDataVersion46].
     */
    private fun getEnabledVersion46(registerIndex: Int, altitudeDataVersion46: ByteArray): Boolean {
        // Register 10 gives byte index 1, which is array position 18, and bit 10 - 8 = 2, so the
        // mask is 0x04.
        val index = registerIndex / 8
        val bitValue = (1 shl (registerIndex - (index * 8))).toByte() and altitudeDataVersion46[19 - index]
        return bitValue != 0.toByte()
    }

    /**
     * @return modified [altitudeDataVersion46]
     */
    fun setEnabledVersion46(registerIndex: Int, value: Boolean): ByteArray {
        val index = registerIndex / 8
        val bitValue = (1 shl (registerIndex - (index * 8)))
        if (value) {
            altitudeDataVersion46[19 - index] = altitudeDataVersion46[19 - index] or bitValue.toByte()
        } else {
            // -bitValue - 1 equals the bitwise inverse. For bit 4 this is -5, that is 0xFB, which
            // clears only that bit.
            altitudeDataVersion46[19 - index] = (-bitValue - 1).toByte() and altitudeDataVersion46[19 - index]
        }
        return altitudeDataVersion46
    }

    fun getAltitudeResultVersion46(byteArray: ByteArray): Pair<Boolean, List<AltitudeItem>> {
        // Storing the array first lets later setEnabledVersion46 calls edit the received bytes.
        altitudeDataVersion46 = byteArray
        Log.i("@@@", "Got from device: " + byteArray.toBitsString())
        // Assigning here runs the setter, which also reloads the saved visibility flags.
        currentActiveList = ArrayList(byteArray.toBitsList().reversed())
        Log.i("@@@", "Current active list size: " + currentActiveList.size)
        Log.i("@@@", "Received bytes: " + byteArray.toHexString())
        // A set units bit selects the meters table, a clear bit the feet table.
        val isMeters = getEnabledVersion46(Constants.UNITS_INDEX, byteArray)
        val altitudes = if (isMeters) {
            // meters
            altitudesInMeters(byteArray)
        } else {
            // feet
            altitudesInFeets(byteArray)
        }
        return isMeters to altitudes
    }

    /**
     * For two bytes the first is shifted by 2 shl 2 = 8 and the last by 0, so [0x01, 0x2C] gives
     * 0x012C = 300.
     */
    private fun toInt(list: List<Byte>): Int {
        var count = 0
        for (index in 0 until list.size) {
            val byte = list[index]
            val shift = if (index == list.size - 1) {
                0
            } else {
                2 shl list.size
            }
            count += ((byte.toInt() and 0xFF) shl shift)
        }
        return count
    }

    /**
     * A group starts at every lookAtSize-th byte and takes useSize bytes, cut short at the array
     * end. groupIndex numbers the groups 0, 1, 2. With 3, 2 and reversed, [0x2C, 0x01, x] gives
     * 300 at index 0, and every third byte is skipped.
     */
    private fun shiftExtractValuableBytes(array: ByteArray, lookAtSize: Int = 1, useSize: Int = 1, shouldReverse: Boolean = false): List<AltitudeValue> {
        var index = 0
        var groupIndex = 0
        return array.asList().mapNotNull { byte ->
            val result = if ((index % lookAtSize) == 0) {
                val list = arrayListOf<Byte>()
                for (i in index until (index + useSize)) {
                    if (i < array.size) {
                        list.add(array[i])
                    }
                }
                if (shouldReverse) {
                    list.reverse()
                }
                AltitudeValue(toInt(list), groupIndex, true)
            } else {
                null
            }
            // The index advances for every byte, but groupIndex advances only when a group was
            // emitted.
            index++
            if (result != null) {
                groupIndex++
            }
            result
        }
    }

    private fun prepareAltitudesVersion50(raw: List<AltitudeValue>): MeterFeetResult {
        // Zero values are dropped. Their group indices stay with the remaining values, so gaps are
        // kept.
        val sortedWithoutNulls = raw
                .sorted()
                .filter { it.value > 0 }

        val metersSorted = ArrayList<AltitudeValue>()
        val feetsSorted = arrayListOf<AltitudeValue>()

        // up
        sortedWithoutNulls.forEach {
            // Up items are offset by 80 so that they address the second half of the visibility and
            // active lists.
            metersSorted.add(AltitudeValue(
                    it.value,
                    it.index + 80,
                    true))
        }

        // down
        sortedWithoutNulls.reversed().forEach {
            // Down items reuse the raw hardware index in descending order, so metersSorted holds
            // all up items followed by all down items.
            metersSorted.add(AltitudeValue(
                    it.value,
                    it.index,
                    false))
        }

        metersSorted.forEach {
            // For 300 m, 300 * 3.281 = 984.3 truncates to 984, and the loop then raises it to 990
            // feet.
            var value = (it.value * 3.281).toInt()
            var shift = 0

            // round the feet value up to the next multiple of 10
            while (shift < 10 && (value % 10) != 0) {
                shift += 1
                value += 1
            }

            val feetValue = if (shift < 10) {
                AltitudeValue(
                        value = value,
                        index = it.index,
                        isUp = it.isUp,
                        units = "feet")
            } else {
                AltitudeValue(
                        value = (it.value * 3.281).toInt(),
                        index = it.index,
                        isUp = it.isUp,
                        units = "feet")
            }
            feetsSorted.add(feetValue)
        }

        // saved visibility list for the current units and language
        val result = AppPreferences.store.getString(getAltitudesVisibilityListKey(), "").let {
            if (it!!.isNotEmpty()) it else null
        }.run {
            Gson().fromJson<ArrayList<Boolean>>(this,
                    object : TypeToken<ArrayList<Boolean>>() {}.type)
        }

        if (!result.isNullOrEmpty()) {
            altitudesVisibilityList = result

            // Each active flag is ANDed with its saved visibility flag. The saved list must be at
            // least as long as currentActiveList.
            return if (currentActiveList.isNotEmpty() && altitudesVisibilityList.isNotEmpty()) {
                val newList = ArrayList(currentActiveList)

                for (i in 0 until newList.size) {
                    newList[i] = newList[i] && altitudesVisibilityList[i]
                }

                // If any flag was turned off, the result is reported as a Correction, and
                // assigning the list reloads the saved flags.
                if (newList != currentActiveList) {
                    currentActiveList = newList

                    MeterFeetResult(
                            metersSorted,
                            feetsSorted,
                            AltitudesReadingResult.Correction)
                } else {
                    MeterFeetResult(
                            metersSorted,
                            feetsSorted,
                            AltitudesReadingResult.Usual)
                }
            } else {
                MeterFeetResult(
                        metersSorted,
                        feetsSorted,
                        AltitudesReadingResult.Usual)
            }
        } else {
            // no saved list yet: build, store and apply the defaults
            val upVisibilityList = arrayListOf<Boolean>()
            // Both halves start all false. Down comes first, so up index i lands at i + 80 in the
            // stored list.
            upVisibilityList.addAll(BooleanArray(80).toList())

            val downVisibilityList = arrayListOf<Boolean>()
            downVisibilityList.addAll(BooleanArray(80).toList())

            val firstDefaultUpAltitude = if (measurementUnits == MeasurementUnits.Feet ) 304 else 300
            val secondDefaultUpAltitude = if (measurementUnits == MeasurementUnits.Feet ) 457 else 450
            val highestDefaultDownAltitude = if (measurementUnits == MeasurementUnits.Feet ) 4267 else 4000

            // This is a position in raw, not the group index, and it is used directly in the up
            // half.
            val firstDefaultUpIndex = raw.indexOfFirst { alt ->
                alt.value == firstDefaultUpAltitude
            }

            // todo: make translation between firstDefaultUpIndex ^ raw index to hardware index
            if (firstDefaultUpIndex > -1) {
                Log.i("@@@", "Raw index: $firstDefaultUpIndex")
                Log.i("@@@", "HW index: ${raw[firstDefaultUpIndex].index}")
                upVisibilityList[firstDefaultUpIndex] = true
            }

            val secondDefaultUpIndex = raw.indexOfFirst { alt ->
                alt.value == secondDefaultUpAltitude
            }

            if (secondDefaultUpIndex > -1) {
                upVisibilityList[secondDefaultUpIndex] = true
            }

            val default =
                    raw.filter { value ->
                        value.value != 0
                    }

            // Each non-zero entry at or below the threshold enables its hardware index, the index
            // that the down items look up.
            default.forEachIndexed { index, altitude ->
                if (altitude.value <= highestDefaultDownAltitude) {
                    downVisibilityList[altitude.index] = true
                }
            }

            val defaultVisibilityList = downVisibilityList.toMutableList()
            // The combined 160-entry list is saved before both lists are replaced. The
            // currentActiveList setter then reads back the list that was just stored.
            defaultVisibilityList.addAll(upVisibilityList)

            AppPreferences.setAsJson(defaultVisibilityList, getAltitudesVisibilityListKey())
            altitudesVisibilityList = ArrayList(defaultVisibilityList)
            currentActiveList = ArrayList(defaultVisibilityList)

            return MeterFeetResult(
                    metersSorted,
                    feetsSorted,
                    AltitudesReadingResult.Initial)
        }
    }

    fun getAltitudeResultVersion50(byteArray: ByteArray): AltitudesReadState {
        // This takes 2 bytes from every third byte and reads them low byte first, giving one value
        // per 3-byte group.
        val initial = shiftExtractValuableBytes(
                array = byteArray,
                lookAtSize = 3,
                useSize = 2,
                shouldReverse = true)

        // Runs before the items are built because it may replace currentActiveList, which the
        // mapping below reads by hardware index.
        val result = prepareAltitudesVersion50(initial)

        // Items follow the sorted order: up then down, each with its list position and its
        // hardware index as originalPosition.
        val currentAltitude = if (measurementUnits == MeasurementUnits.Meters) {
            result.meters
        } else {
            result.feets
        }.mapIndexed { index, it ->
            AltitudeItem(
                    enabled = currentActiveList[it.index],
                    isVisibleInList = currentActiveList[it.index]
                            || altitudesVisibilityList[it.index],
                    position = index,
                    originalPosition = it.index,
                    altitude = it.value,
                    altitudeString = "${it.value} ${it.units}",
                    isUp = it.isUp)
        }

        // The reading result tells the caller whether defaults were created, flags were corrected,
        // or nothing changed.
        return AltitudesReadState(currentAltitude, result.result)
    }

    private fun altitudesInMeters(version46: ByteArray): List<AltitudeItem> {
        // Meter registers follow the feet ones, so item i reads bit 38 + i.
        return inMeters.mapIndexed { i, value ->
            AltitudeItem(
                    enabled = getEnabledVersion46(inFeets.size + i, version46),
                    position = inFeets.size + i,
                    altitude = value,
                    altitudeString = "$value meters")
        }
    }

    private fun altitudesInFeets(version46: ByteArray): List<AltitudeItem> {
        return inFeets.mapIndexed { i, value ->
            AltitudeItem(
                    enabled = getEnabledVersion46(i, version46),
                    position = i,
                    altitude = value,
                    altitudeString = "$value feet")
        }
    }
}
