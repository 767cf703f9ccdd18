package ee.calrirel.altimeter.utils

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ee.calrirel.altimeter.R

/**
 * The positive button is always shown, as "OK" when its text is null or empty; the negative one
 * only when it has a text.
 */
fun showAlertDialog(
    context: Context,
    title: String? = null,
    negativeButtonText: String? = null,
    positiveButtonText: String? = null,
    message: String? = null,
    onNegative: (() -> Unit)? = null,
    onPositive: () -> Unit = {}
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveButtonText.takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.ok)) { _, _ ->
        onPositive()
    }
    .apply {
        if (!negativeButtonText.isNullOrEmpty()) {
            setNegativeButton(negativeButtonText) { _, _ -> onNegative?.invoke() }
        }
    }
    .show()

/**
 * Asks for a value in a text field filled with prefill; OK hands the typed text to completion.
 */
fun withEditText(context: Context, prefill: String = "", completion: (String) -> Unit): AlertDialog {
    val editText = EditText(context).apply { setText(prefill) }
    return AlertDialog.Builder(context)
        .setView(editText)
        .setPositiveButton(R.string.ok) { _, _ -> completion(editText.text.toString()) }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

fun Fragment.replaceIn(containerId: Int, fragmentManager: FragmentManager) {
    fragmentManager.beginTransaction().replace(containerId, this).commit()
}
