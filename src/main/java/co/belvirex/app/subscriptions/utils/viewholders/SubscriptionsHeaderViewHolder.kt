/*
 * The section header row of the subscriptions list. It draws only Header items, setting the title,
 * icon and background from the item on every bind, and it has no click handling.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.inflate

/**
 * The "Active" / "Inactive" section header: icon and title on the section's colour.
 */
internal class SubscriptionsHeaderViewHolder(parent: ViewGroup) :
    SubscriptionItemViewHolder(parent.inflate(R.layout.item_subscription_header)) {

    override fun bind(item: SubscriptionItem) {
        // Other kinds of item are ignored, and the row keeps whatever it showed before.
        val header = item as? SubscriptionItem.Header ?: return
        itemView.findViewById<TextView>(R.id.titleTextView).setText(header.title)
        itemView.findViewById<ImageView>(R.id.iconImageView).setImageResource(header.icon)
        itemView.setBackgroundColor(itemView.context.getCompatColor(header.backgroundColor))
    }
}
