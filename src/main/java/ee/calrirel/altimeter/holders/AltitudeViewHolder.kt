/*
 * Binds one altitude item to its list row and, when the current firmware reports hasUpAltitudes,
 * keeps the row's enabled and visible flags in step. A tap on the row or the visibility icon first
 * flips the binding flag, then reports the item through clickListener or visibilityItem.
 */
package ee.calrirel.altimeter.holders

import android.view.View

import ee.calrirel.altimeter.databinding.ItemAltitudeBinding
import ee.calrirel.altimeter.models.AltitudeItem
import ee.calrirel.altimeter.store

class AltitudeViewHolder(
    val binding: ItemAltitudeBinding,
    val visibilityItem:(AltitudeItem) -> Unit
) : BaseViewHolder<AltitudeItem>(binding) {

    override fun bind(item: AltitudeItem, clickListener: (AltitudeItem) -> Unit) {
        super.bind(item, clickListener)

        binding.altitude = item.altitudeString
        binding.isEnable = item.enabled
        binding.enableAltitude = item.isVisibleInList

        binding.showAltitude = store.state.prefState.visibilityAltitudes
        binding.root.setOnClickListener {
            // The flag is flipped before clickListener runs, so the check below sees the new
            // value: a disabled, hidden row becomes enabled, then visible, and visibilityItem also
            // fires.
            binding.isEnable = !binding.isEnable!!
            clickListener(item)
            val version = store.state.firmwareState.currentVersion
            if (null != version && version.hasUpAltitudes) {
                // if block on own altitude UP
                if (binding.isEnable == true && binding.enableAltitude == false) {
                    binding.enableAltitude = true
                    visibilityItem(item)
                }
            }
        }
        binding.visibilityIV.setOnClickListener {
            binding.enableAltitude = !binding.enableAltitude!!
            visibilityItem(item)
            // check firmware version
            val version = store.state.firmwareState.currentVersion
            if (null != version && version.hasUpAltitudes) {
                // if block on own altitude UP
                if (binding.isEnable != binding.enableAltitude) {
                    binding.isEnable = binding.enableAltitude!!
                    clickListener(item)
                }
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        binding.takeOffImage.visibility = if (item.isUp) View.VISIBLE else View.INVISIBLE
    }
}
