/*
 * Shows one way-to-earn-extra entry in a RecyclerView row. Assigning wayToEarnExtra binds it at
 * once, copying rewardText to the title and details to the description.
 */
package co.belvirex.app.loyalty.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.WayToEarnExtra
import co.belvirex.app.utils.extensions.inflate
import kotlinx.android.synthetic.main.item_way_to_earn_extra.view.*

internal class WayToEarnExtraViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_way_to_earn_extra)) {

    var wayToEarnExtra: WayToEarnExtra? = null
        set(value) {
            field = value
            // A null item binds nothing, and a null text field leaves that view's current text,
            // which on a recycled row is the previous item's.
            value?.let { bind(it) }
        }

    private fun bind(wayToEarnExtra: WayToEarnExtra) =
        itemView.run {
            wayToEarnExtra.details?.let {
                descriptionTextView.text = it
            }
            wayToEarnExtra.rewardText?.let {
                titleTextView.text = it
            }
        }

}
