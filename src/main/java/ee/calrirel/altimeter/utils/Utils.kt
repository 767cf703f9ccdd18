/*
 * Small helpers for big-endian byte reads, permission checks, PackageManager and Iterable
 * shortcuts, and two binding adapters that turn battery level and jump count into TextView
 * content. Negative values are logged and either keep the text already shown or clear it.
 */
package ee.calrirel.altimeter.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.databinding.BindingAdapter
import ee.calrirel.altimeter.R

// Reads the unsigned bytes in [start, start + length) as one big-endian number; the last byte is
// not shifted
internal fun ByteArray.readIntFrom(start:Int, length: Int):Int {
    // An empty array gives 0 whatever start and length are; otherwise start + length must stay
    // within the array.
    if(isEmpty()) return 0

    var result = 0
    for (i in start until start + length){
        // Example: bytes 0x01, 0x02 read from 0 with length 2 give (1 shl 8) + 2 = 258.
        val res = if(i == start + length - 1) (this[i].toUByte())
                  else this[i].toUByte() shl (8 * (start + length - 1 - i))
        result += res
    }
    return result
}

/**
 * Masks off sign extension, so byte -1 becomes 255 rather than -1.
 */
internal fun Byte.toUByte():Int = this.toInt() and 0xFF

internal fun checkPermission(context: Context?, vararg permissions: String):Boolean {
    var ret = true
    for (permission in permissions) {
        // Stops calling checkSelfPermission after the first denial; no permissions gives true, and
        // a null context throws once any is checked.
        ret = ret && ActivityCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_GRANTED
    }
    return ret
}

@BindingAdapter("updateBatteryBinding")
internal fun updateBatteryBinding(view: TextView, battery: Int) {
    val shownText = view.text
    view.text = "$battery %"
    if (battery == 0) {
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery0_24px, 0, 0, 0)
        view.text = ""
    } else {
        if (battery < 0 && !shownText.isNullOrEmpty()) {
            Log.e("Error", "Battery level = $battery")
            // A negative level keeps the text shown before it.
            view.text = shownText
            return
        }
        when {
            // Each 20-point band picks its icon, so 45 uses battery3; a negative level here only
            // clears the text.
            0 <= battery && battery < 20 -> view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery0_24px, 0, 0, 0)
            20 <= battery && battery < 40 -> view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery2_24px, 0, 0, 0)
            40 <= battery && battery < 60 -> view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery3_24px, 0, 0, 0)
            60 <= battery && battery < 80 -> view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery4_24px, 0, 0, 0)
            battery >= 80 -> view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_battery5_24px, 0, 0, 0)
            battery < 0 -> {
                Log.e("Error", "Battery level = $battery")
                view.text = ""
            }
            else -> view.text = "$battery %"
        }
    }
}

@BindingAdapter("updateJumpBinding")
internal fun updateJumpBinding(view: TextView, jumps: Int) {
    // MIN_VALUE clears the text; other negatives are logged and keep existing text, or clear it if
    // it was empty.
    if(jumps == Integer.MIN_VALUE) {
        view.text = ""
        return
    } else if (jumps < 0 && !view.text.isNullOrEmpty()) {
        Log.e("Error", "Jumps count = $jumps")
        return
    }
    when {
        jumps < 0 -> {
            Log.e("Error", "Jumps count = $jumps")
            view.text = ""
        }
        else -> view.text = "$jumps"
    }
}

internal fun PackageManager.missingSystemFeature(name: String): Boolean = !hasSystemFeature(name)

/**
 * Returns the receiver itself so the call can be chained.
 */
internal inline fun<A : Iterable<B>, B> A.doForEach(transform:(B) -> Unit):A {
    for (k in this)   transform(k)
    return this
}
