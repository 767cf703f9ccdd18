/*
 * Shows the soft keyboard on an EditText, using either an Activity's input service or the view's
 * own context, and sets an error message with an icon. Both keyboard helpers post their work to
 * the view, optionally after 100 ms, so focus is requested before the input method is asked to
 * show.
 */
package ee.calrirel.altimeter.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import ee.calrirel.altimeter.R

/**
 * EditText helpers for showing the soft keyboard and error messages
 */

fun EditText.showKeyboard(activity:Activity, withDelay:Boolean = false) {
    val delay = if(withDelay) 100L else 0L
    // Even with zero delay, the focus request and showSoftInput run later from the view's message
    // queue, not during this call.
    postDelayed({
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager
        requestFocus()
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, delay)
}

fun EditText.showError(errorMessage:String, context: Context?, requestFocus:Boolean = true){
    if(context != null) {
        val errorIcon = ContextCompat.getDrawable(context, R.drawable.ic_attach_file)
        // setError draws the icon within its bounds, so they must be set first.
        errorIcon?.setBounds(0, 0, errorIcon.intrinsicWidth, errorIcon.intrinsicHeight)
        setError(errorMessage, errorIcon)
    }
}

fun EditText.showKeyboard(withDelay:Boolean = false) {
    val delay = if(withDelay) 100L else 0L
    postDelayed({
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)  as InputMethodManager
        requestFocus()
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, delay)
}
