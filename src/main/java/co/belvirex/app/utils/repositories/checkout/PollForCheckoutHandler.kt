/*
 * Logs the order id of a finished checkout, writing an empty string when it has none.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.utils.Logger

internal object PollForCheckoutHandler : (Checkout) -> Unit {
    override fun invoke(finishedCheckout: Checkout) {
        Logger.logInfo("OrderID", finishedCheckout.orderId ?: "")
    }
}
