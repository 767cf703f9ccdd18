/*
 * Shows a dialog with a multi-line text field that starts with a given value, and hands back the
 * entered text through valueChanged when the positive button is pressed with a non-blank value.
 * The secondary constructor runs the primary one first and then stores a filter, text watcher,
 * typeface and completion callback. createDialogLogic applies these stored settings to the
 * EditText found in the given view. When a text watcher is supplied, the field also gets
 * CopyPastePreventer, which blocks its text-selection action menu.
 */
package ee.calrirel.altimeter.screens

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.utils.showError
import ee.calrirel.altimeter.utils.showKeyboard

class AlertDialogFragmentWithTextField(
    context: Context, private val currentValue: String, private val inputTypes: Int,
    title: String
) : BaseLayoutDialogFragment<String>(context, title) {

    /**
     * Assigned only in createDialogLogic, so positiveButtonAction must not run before it or the
     * lateinit access throws.
     */
    private lateinit var editText:EditText

    /**
     * A no-op by default; the secondary constructor replaces it with its completion argument.
     */
    override var valueChanged: (String) -> Unit = {}

    /**
     * Both stay null with the primary constructor, and then createDialogLogic adds neither a
     * filter nor a watcher.
     */
    private var filter: InputFilter? = null
    private var textWatcher: TextWatcher? = null

    /**
     * An empty or whitespace-only value shows the required-field error on the field and keeps the
     * dialog open; any other value goes to valueChanged and the dialog closes.
     */
    override val positiveButtonAction: () -> Boolean = {

        if (editText.text.trim().isEmpty()) {
            editText.showError(resources.getString(R.string.field_required), this.context)
            false
        } else {
            valueChanged(editText.text.toString())
            true
        }
    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * cut, copy or paste menu is shown; the other callbacks do nothing.
     */
    class CopyPastePreventer(): ActionMode.Callback{
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {

        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

    }

    private var typeface: Typeface = Typeface.DEFAULT
    constructor(
        context: Context,
        currentValue: String,
        inputTypes: Int,
        title: String,
        filter: InputFilter?,
        textWatcher: TextWatcher,
        typeface: Typeface,
        completion: (String) -> Unit
    ) : this(context, currentValue, inputTypes, title) {
        this.filter = filter
        this.textWatcher = textWatcher
        this.typeface = typeface
        this.valueChanged = completion
    }

    override fun createDialogLogic(view: View) {
        editText = view.findViewById(R.id.editText)
        // The OR keeps the caller's input class and variation bits and adds the multi-line flag.
        editText.inputType = inputTypes or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editText.setText(currentValue)
        editText.typeface = typeface
        editText.isSingleLine = false
        editText.maxLines = 10
        editText.setSelectAllOnFocus(true)

        // Assigning a one-element array replaces any filters the field already had.
        filter?.let { editText.filters = arrayOf(it) }

        editText.showKeyboard(activity as Activity, true)

        // The selection menu is blocked only when a watcher was passed; without one, copy and
        // paste stay available.
        textWatcher?.let {
            editText.customSelectionActionModeCallback = CopyPastePreventer()
            editText.addTextChangedListener(it)
        }
    }

    override val layout: Int
        get() = R.layout.edit_text

}
