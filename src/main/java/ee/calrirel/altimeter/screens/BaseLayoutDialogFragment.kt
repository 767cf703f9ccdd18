/*
 * Supplies BaseDialogFragment's content view by inflating the layout resource that a subclass
 * names.
 */
package ee.calrirel.altimeter.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View

abstract class BaseLayoutDialogFragment<T>(ctx: Context, title:String) : BaseDialogFragment<T>(ctx, title) {

    protected abstract val layout : Int

    /**
     * Every call inflates a new view with no parent, and BaseDialogFragment reads it once in
     * onCreateDialog.
     */
    override fun getView(): View? {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        //init layout
        return inflater.inflate(layout, null)
    }
}
