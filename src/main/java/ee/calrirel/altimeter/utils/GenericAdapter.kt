/*
 * Feeds a RecyclerView from a list of T. setItems swaps the list and redraws every row. The view
 * type is a layout resource id that onCreateViewHolder inflates with data binding, and subclasses
 * turn that binding into a holder through getHolder. Each row binds its item together with the
 * shared click listener.
 */
package ee.calrirel.altimeter.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import ee.calrirel.altimeter.R
import ee.calrirel.altimeter.databinding.ItemEmptyBinding
import ee.calrirel.altimeter.holders.BaseViewHolder
import ee.calrirel.altimeter.holders.EmptyHolder

/**
 * A list of bound rows of layoutId; an empty list shows one item_empty row instead.
 */
abstract class GenericAdapter<T>(private val layoutId: Int, private val clickListener: (T) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder<*>>() {

    private var items: List<T> = emptyList()

    abstract fun getHolder(view: ViewDataBinding): BaseViewHolder<T>

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    /**
     * Using layout ids as view types lets onCreateViewHolder inflate the type directly.
     */
    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) R.layout.item_empty else layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        // The cast holds because item_empty inflates to ItemEmptyBinding.
        return if (viewType == R.layout.item_empty) EmptyHolder(binding as ItemEmptyBinding) else getHolder(binding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The empty row has no item to bind, so position 0 stays as inflated.
        if (items.isNotEmpty()) {
            (holder as BaseViewHolder<T>).bind(items[position], clickListener)
        }
    }
}
