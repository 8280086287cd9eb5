/*
 * Receives the subscription whose row was tapped.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.recharge.Subscription

interface SubscriptionListener {
    fun onSubscriptionClicked(subscription: Subscription)
}
