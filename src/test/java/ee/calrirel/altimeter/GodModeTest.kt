/*
 * Tests the god tab of MainActivity, where tapping a value field or long-pressing a button opens
 * an AlertDialogFragmentWithTextField. The dialog's field groups typed characters into
 * space-separated pairs, refuses empty or incomplete input, and pads accepted values with "00"
 * pairs. Setup resets process state, grants permissions, builds MainActivity, selects
 * navigation_god and idles the main looper so the tab's fragment is attached. Each click is
 * followed by idle() so posted work, such as toasts and view updates, runs before the assertions.
 */
package ee.calrirel.altimeter

import android.app.AlertDialog
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import ee.calrirel.altimeter.host.AndroidHost
import ee.calrirel.altimeter.screens.AlertDialogFragmentWithTextField
import ee.calrirel.altimeter.screens.MainActivity
import ee.calrirel.altimeter.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GodModeTest {
    private lateinit var activity: MainActivity

    @Before
    fun openGodTab() {
        resetProcessState()
        AndroidHost.grantAll()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation)
            .selectedItemId = R.id.navigation_god
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The looper is idled first because the dialog fragment is added asynchronously; it is found
     * by a tag equal to its class name.
     */
    private fun openDialog(): Pair<AlertDialog, EditText> {
        idle()
        val fragment = activity.supportFragmentManager
            .findFragmentByTag(AlertDialogFragmentWithTextField::class.java.name) as AlertDialogFragmentWithTextField
        val dialog = fragment.dialog as AlertDialog
        return dialog to dialog.findViewById(R.id.editText)
    }

    @Test
    fun valueDialogOpensMaskedAndRequiresAValue() {
        val value = activity.findViewById<TextView>(R.id.godFragmentChar2)
        value.performClick()
        val (dialog, editText) = openDialog()
        // The dialog opens pre-filled with the field's current text.
        assertEquals(value.text.toString(), editText.text.toString())

        editText.setText("")
        "1234".forEach { editText.append(it.toString()) }
        assertEquals("12 34 ", editText.text.toString())

        editText.setText("")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // An empty field gets the "field required" error and the dialog stays open.
        assertEquals("field required", editText.error.toString())
        idle()
        // Index 2 is the end drawable; non-empty bounds after idle show that the error icon was
        // laid out.
        assertFalse(editText.compoundDrawables[2].bounds.isEmpty)
        assertTrue(dialog.isShowing)

        val before = value.text.toString()
        "123".forEach { editText.append(it.toString()) }
        // An odd count leaves the last pair open: "123" shows as "12 3".
        assertEquals("12 3", editText.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The incomplete value is refused with a toast, and the field on screen keeps its old
        // text.
        assertEquals("Wrong value", ShadowToast.getTextOfLatestToast())
        assertEquals(before, value.text.toString())

        value.performClick()
        val (again, field) = openDialog()
        field.setText("")
        "ABCD".forEach { field.append(it.toString()) }
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Two typed pairs plus 18 " 00" pairs make 20 pairs in all.
        assertEquals("AB CD" + " 00".repeat(18), value.text.toString())
    }

    @Test
    fun longClickSavesTheButtonValue() {
        val button = activity.findViewById<Button>(R.id.godFragmentButton2)

        // A long click edits the value saved for the button rather than sending it.
        button.performLongClick()
        var (dialog, editText) = openDialog()
        editText.setText("123")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Wrong value", ShadowToast.getTextOfLatestToast())
        // A three-character value is refused, so nothing is stored under god_button_2_val.
        assertFalse(AppPreferences.store.contains("god_button_2_val"))

        button.performLongClick()
        // Reassigns the destructured vars because Kotlin cannot destructure into existing
        // variables.
        openDialog().let { dialog = it.first; editText = it.second }
        editText.setText("12 34 56")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Three typed pairs are padded to five, and the button label shows "12 34 56...".
        assertEquals("12 34 56 00 00", AppPreferences.store.getString("god_button_2_val", null))
        assertEquals("12 34 56...", button.text.toString())
    }
}
