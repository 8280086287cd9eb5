/*
 * The common base of the subscriptions list rows, so one adapter can hold both headers and
 * subscriptions; each subclass draws only its own kind of item.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem

/**
 * A row of the subscriptions list: a section header or a subscription.
 */
internal abstract class SubscriptionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: SubscriptionItem)
}
