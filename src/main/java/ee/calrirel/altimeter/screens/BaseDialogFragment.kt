/*
 * Builds an AlertDialog with a title, the view returned by getView, and OK and Cancel buttons
 * tinted with the primary colour when shown. In onStart it replaces the buttons' click handlers.
 * The positive button closes the dialog only if positiveButtonAction returns true. The negative
 * button runs negativeButtonAction, if set, and always dismisses. Subclasses fill in the view
 * through createDialogLogic before the builder attaches it.
 */
package ee.calrirel.altimeter.screens

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import ee.calrirel.altimeter.R

typealias OkBlock = () -> Boolean

abstract class BaseDialogFragment<T>(val ctx: Context, val title: String) : DialogFragment() {
    abstract var valueChanged : (newValue: T) -> Unit

    protected var negativeButtonAction : (() -> Boolean)? = null

    protected abstract fun createDialogLogic(view: View)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(ctx)

        // `view` calls getView(), which subclasses may override to build a fresh view. If it
        // returns null, createDialogLogic is skipped and setView receives null.
        val dialogView = view

        dialogView?.let { view ->
            createDialogLogic(view)
        }

        builder.setTitle(title)
        builder.setView(dialogView)
        // Null listeners are placeholders, because onStart installs the real click handlers.
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.ok, null)

        return builder.create().apply {
            setOnShowListener (SelectDialogOnShowListener(ContextCompat.getColor(ctx, R.color.colorPrimary)) )
        }
    }

    class SelectDialogOnShowListener(val color: Int) : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            val dialog = dialogInterface as AlertDialog
            val posBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            posBtn.setTextColor(color)
            negBtn.setTextColor(color)
        }
    }
    override fun onStart() {
        super.onStart()
        // Always call the superclass so it has a chance to do its thing
        // Get the AlertDialog
        val dialog = dialog as? AlertDialog
        // DialogFragment.onStart shows the dialog, so the buttons exist only after the super call
        // above.
        dialog?.let { alertDialog->

            var posButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            var negButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            // Override the positive button
            posButton.setOnClickListener {
                // Returning false keeps the dialog open, for example to keep invalid input on
                // screen.
                val shouldClose = positiveButtonAction()

                if (shouldClose) {
                    alertDialog.dismiss()
                }
            }

            negButton.setOnClickListener {
                // The Boolean result is ignored here, because the dialog is dismissed either way.
                negativeButtonAction?.invoke()
                alertDialog.dismiss()
            }

        }
    }

    protected abstract val positiveButtonAction : OkBlock
}
