/*
 * Defines the two row kinds of the subscriptions list: a header built from resource ids and a cell
 * wrapping one Subscription. Each row reports its view type for the adapter.
 */
package co.belvirex.app.subscriptions.utils.Sealeds

import co.belvirex.app.models.recharge.Subscription

internal sealed class SubscriptionItem {

    abstract val viewType: Int

    class Cell(val subscription: Subscription) : SubscriptionItem() {

        override val viewType: Int
            get() = CELL

    }

    class Header(val title: Int, val icon: Int, val backgroundColor: Int) : SubscriptionItem() {

        override val viewType: Int
            get() = HEADER

    }

    companion object {

        const val CELL = 1
        const val HEADER = 0

    }

}
