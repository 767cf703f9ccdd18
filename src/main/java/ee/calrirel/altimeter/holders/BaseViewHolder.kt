/*
 * Base row holder over a data binding's root; bind does nothing unless overridden.
 */
package ee.calrirel.altimeter.holders

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T>(dataBinding: ViewDataBinding) : RecyclerView.ViewHolder(dataBinding.root) {
    open fun bind(item: T, clickListener: (T) -> Unit) {}
}
