/*
 * Copies literal mask characters into typed text: beforeTextChanged records whether an edit
 * deletes and where it lands, and afterTextChanged, for insertions only, adds the missing literal
 * there or just before.
 */
package ee.calrirel.altimeter.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Inserts the mask's literal characters while text is typed; '#' marks a free position.
 */
class MaskWatcher(val mask: String) : TextWatcher {
    /**
     * Set during afterTextChanged so that the watcher's own insert, which fires it again, is
     * ignored.
     */
    private var isRunning = false
    private var isDeleting = false
    private var editingIndex = -1

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        isDeleting = count > after
        editingIndex = if (isDeleting) {
            start
        } else {
            start + count
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        val length = s?.length ?: 0
        if (length < mask.length) {
            // Example with mask "##/##": typing '2' after "1" gives editingIndex 1 and length 2,
            // so editedIndex is 2 and '/' is inserted, giving "12/".
            val editedIndex = if (editingIndex > 0 && editingIndex != length - 1) editingIndex else length
            if (mask[editedIndex] != '#') {
                s?.insert(editedIndex, mask, editedIndex, editedIndex + 1)
            } else if (mask[editedIndex - 1] != '#' && s != null && s[editedIndex - 1] != mask[editedIndex - 1]) {
                s.insert(editedIndex - 1, mask, editedIndex - 1, editedIndex)
            }
        }
        isRunning = false
    }
}
