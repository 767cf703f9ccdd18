/*
 * Provides a screen for editing stored hex characteristic values through a masked text dialog. The
 * main container starts hidden, while one text view and three buttons are wired to open the
 * dialog. Each edit flows from a click handler into showAlertDialogToModifyHexVal, whose
 * completion formats the entered text with ConvertUtils. The result is then either written back
 * into the text view or saved under the button's preference key. The view binding lives only
 * between onViewCreated and onDestroyView.
 */
package ee.calrirel.altimeter.screens

import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.FragmentGodBinding
import ee.calrirel.altimeter.utils.AppPreferences
import ee.calrirel.altimeter.utils.Constants
import ee.calrirel.altimeter.utils.ConvertUtils
import ee.calrirel.altimeter.utils.LogicException
import ee.calrirel.altimeter.utils.MaskWatcher

class GodModeFragment : Fragment(R.layout.fragment_god) {

    /**
     * Throws if read before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val binding get() = godBinding!!
    private var godBinding: FragmentGodBinding? = null
    private lateinit var mainActivity: MainActivity

    /**
     * Twenty "##" groups, which matches MASK_28B_LENGTH.
     */
    private val MASK_28B = "## ## ## ## ## ## ## ## ## ## ## ## ## ## ## ## ## ## ## ##"
    private val MASK_28B_LENGTH = 20
    /**
     * Five "##" groups, which matches MASK_005566_LENGTH.
     */
    private val MASK_005566 = "## ## ## ## ##"
    private val MASK_005566_LENGTH = 5
    /**
     * Number of leading characters of a saved value shown on a button before the "..." suffix.
     */
    private val BUTTON_DISPLAY_VAL_LENGTH = 8

    // ------------------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        godBinding = FragmentGodBinding.bind(view)
        mainActivity = activity as MainActivity
        configure()
    }

    private fun configure() {
        // The main container is hidden whenever the view is configured.
        binding.godFragmentMainContainer.visibility = View.GONE
        //// 28b value
        binding.godFragmentChar2.setOnClickListener(this::character2TextViewClick)

        //// 0055, 0056, 0057 values
        binding.godFragmentButton1.setOnClickListener { view  -> onButtonClick(view as Button, Constants.GOD_BUTTON_1_VAL) }
        // Returning true consumes the long press, so the short click handler does not also run for
        // it.
        binding.godFragmentButton1.setOnLongClickListener { view  ->  onButtonLongClick(view as Button, Constants.GOD_BUTTON_1_VAL) ; true }
        binding.godFragmentButton2.setOnClickListener { view  ->  onButtonClick(view as Button, Constants.GOD_BUTTON_2_VAL) }
        binding.godFragmentButton2.setOnLongClickListener { view  ->  onButtonLongClick(view as Button, Constants.GOD_BUTTON_2_VAL) ; true }
        binding.godFragmentButton3.setOnClickListener { view ->  onButtonClick(view as Button, Constants.GOD_BUTTON_3_VAL) }
        binding.godFragmentButton3.setOnLongClickListener { view -> onButtonLongClick(view as Button, Constants.GOD_BUTTON_3_VAL); true }
    }

    // ------------------------------------------------------------------------------
    // Buttons Actions
    // ------------------------------------------------------------------------------
    private fun character2TextViewClick(view: View) {
        val textView = view as TextView
        // The view is re-enabled right after the dialog is requested, not when the dialog is
        // closed.
        textView.isEnabled = false // Preventing from multiple clicks
        showAlertDialogToModifyHexVal(
                mask = MASK_28B,
                value = textView.text.toString(),
                completion = {
                    try {
                        // A LogicException from formatting leaves the old text in place and shows
                        // its message instead.
                        textView.text = ConvertUtils.formCorrectCharacteristicValue(it, MASK_28B_LENGTH)
                    } catch (logicException: LogicException) {
                        Toast.makeText(mainActivity, logicException.message, Toast.LENGTH_LONG).show()
                    }
                }
        )
        textView.isEnabled = true
    }

    private fun onButtonClick(button: Button, prefKey: String) {
        button.isEnabled = false // Preventing from multiple clicks
        // The button stays disabled after this toast, and prefKey is not read here.
        Toast.makeText(mainActivity, R.string.wrong_jumps_count, Toast.LENGTH_LONG).show()
    }

    private fun onButtonLongClick(button: Button, prefKey: String) {
        button.isEnabled = false
        showAlertDialogToModifyHexVal(
                mask = MASK_005566,
                value = button.text.toString(),
                completion = { saveNewButtonCharacteristicsValue(it, prefKey, button) }
        )
        button.isEnabled = true
    }
    // ------------------------------------------------------------------------------
    // Alert Dialogs & Callbacks
    // ------------------------------------------------------------------------------
    private fun showAlertDialogToModifyHexVal(
            mask: String,
            value: String,
            completion: (String) -> Unit,
    ) {
        // The mask watcher groups typed text to the given mask, and a monospace typeface keeps the
        // groups aligned.
        val dialog = AlertDialogFragmentWithTextField(
                context = mainActivity,
                currentValue = value,
                inputTypes = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                title = resources.getString(R.string.enter_value),
                filter = null,
                textWatcher = MaskWatcher(mask = mask),
                typeface = Typeface.MONOSPACE,
                completion = { completion(it) }
        )
        // The fragment's class name is used as the transaction tag.
        dialog.show(
                mainActivity.supportFragmentManager,
                AlertDialogFragmentWithTextField::class.java.name
        )
    }

    /**
     * Formats value to five groups, stores it under buttonKey, and then shows a shortened form on
     * the button.
     */
    internal fun saveNewButtonCharacteristicsValue(value: String, buttonKey: String, button: Button) {
        try {
            val formattedValue: String = ConvertUtils.formCorrectCharacteristicValue(value, MASK_005566_LENGTH)
            AppPreferences.set(formattedValue, buttonKey)
            // For example, "AA BB CC DD EE" becomes "AA BB CC...". A formatted value shorter than
            // eight characters makes substring throw, which the generic catch below reports.
            button.text = "${formattedValue.substring(0, BUTTON_DISPLAY_VAL_LENGTH)}..."
        } catch (logicException: LogicException) {
            Toast.makeText(mainActivity, logicException.message, Toast.LENGTH_LONG).show()
        } catch (e: Exception) { // Something has gone wrong.
            // This catch also handles failures from AppPreferences.set and from substring.
            Toast.makeText(mainActivity, R.string.something_goes_wrong, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        // The binding is dropped before super so the destroyed view is not held by this fragment.
        godBinding = null
        super.onDestroyView()
    }

}
