/*
 * Draws a subscription cell and reports a tap on the row with the subscription of the latest bind.
 * The click listener is attached once, and bind fills every label from the subscription, setting a
 * label to null when its value is missing.
 */
package co.belvirex.app.subscriptions.utils.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.utils.extensions.capitalizeWords
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.safeLet

/**
 * A subscription row: product image, name, quantity and price, delivery frequency; a tap opens
 * the subscription.
 */
internal class SubscriptionViewHolder(parent: ViewGroup, listener: SubscriptionListener) :
    SubscriptionItemViewHolder(parent.inflate(R.layout.item_subscription)) {

    /**
     * Null until a Cell is bound; until then taps do nothing.
     */
    private var cell: SubscriptionItem.Cell? = null

    init {
        itemView.setSafeOnClickListener {
            cell?.let { listener.onSubscriptionClicked(it.subscription) }
        }
    }

    override fun bind(item: SubscriptionItem) {
        // Any other kind of item is ignored, and the row keeps the cell and the text from its
        // previous bind.
        val cell = item as? SubscriptionItem.Cell ?: return
        this.cell = cell
        val subscription = cell.subscription
        val context = itemView.context
        itemView.findViewById<ImageView>(R.id.productImageView).setUrlWithOwner(context, subscription.imageUrl)
        itemView.findViewById<TextView>(R.id.nameLabel).text = subscription.productTitle?.capitalizeWords()
        itemView.findViewById<TextView>(R.id.quantityLabel).text = subscription.quantity?.toString()
        itemView.findViewById<TextView>(R.id.priceLabel).text = subscription.price?.getAsCurrency()
        // The quantity is used twice: once to pick the plural form and once as the number in the
        // text. For example, interval 2 picks the form for 2 and fills in "2".
        val frequency = safeLet(subscription.orderIntervalUnit?.quantityStringRes, subscription.orderIntervalFrequency) { res, interval ->
            context.resources.getQuantityString(res, interval, interval)
        }
        // When there is no frequency, the label is set to null. The full name is needed because
        // the R imported here belongs to the subscriptions module.
        itemView.findViewById<TextView>(R.id.frequencyLabel).text =
            frequency?.let { context.getString(co.belvirex.app.R.string.delivered_every, it) }
    }
}
