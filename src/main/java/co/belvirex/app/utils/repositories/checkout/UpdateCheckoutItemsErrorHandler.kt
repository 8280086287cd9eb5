/*
 * Logs a failed line item update with its localized message under the updateCheckoutItems tag.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.utils.Logger

internal object UpdateCheckoutItemsErrorHandler : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        Logger.logError("updateCheckoutItems", exception.localizedMessage, exception)
    }
}
