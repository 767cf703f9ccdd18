/*
 * Provides a jumps screen whose toolbar menu lets the user change the jump count. onCreate
 * requests the options menu, onViewCreated captures the binding, context and activity, and
 * onActivityCreated titles and attaches the toolbar. Choosing the menu item opens an edit prompt
 * filled with the count from the store. A valid integer is sent to the device through
 * writeJumpThunk, and any other input shows a toast.
 */
package ee.calrirel.altimeter.screens

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.FragmentJumpsBinding
import ee.calrirel.altimeter.store
import ee.calrirel.altimeter.thunks.writeJumpThunk
import ee.calrirel.altimeter.utils.withEditText

class JumpsFragment : Fragment(R.layout.fragment_jumps) {
    private lateinit var binding: FragmentJumpsBinding
    private lateinit var ctxt: Context
    private lateinit var mainActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJumpsBinding.bind(view)
        // Without a context this returns early, so neither ctxt nor mainActivity is set.
        ctxt = context ?: return
        mainActivity = activity as MainActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.title = getString(R.string.title_jumps)
        val toolbar = binding.toolbarLayout.toolbar
        mainActivity.attachToolbar(toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu, so only menu_jumps entries remain.
        menu.clear()
        inflater.inflate(R.menu.menu_jumps, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_jumps -> {
                // The prompt starts with the jump count currently held in the store's device
                // state.
                val currentJumps = store.state.deviceState.jumpsCount.toString()
                withEditText(
                        ctxt,
                        prefill = currentJumps,
                ) {
                    // For example, "42" dispatches 42, while "4a", an empty string or "3000000000"
                    // (past Int range) makes toIntOrNull return null and shows the toast.
                    if (it.toIntOrNull() != null)
                        store.dispatch(
                            writeJumpThunk(
                                    mainActivity.connectionManager,
                                    it.toInt(),
                                    tag,
                            )
                        )
                    else
                        Toast.makeText(ctxt, "Wrong value", Toast.LENGTH_SHORT).show()
                }
                // Returning true marks the jumps item as handled, and other items fall through to
                // super.
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }
}
