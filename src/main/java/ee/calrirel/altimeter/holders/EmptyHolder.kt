/*
 * Row holder for an empty item, using the inherited no-op bind.
 */
package ee.calrirel.altimeter.holders

import ee.calrirel.altimeter.databinding.ItemEmptyBinding

class EmptyHolder(var binding: ItemEmptyBinding) : BaseViewHolder<Any>(binding)
