/*
 * Checks that the shop has a card vault URL, copies the app's card into the SDK's card type and
 * enqueues the vault call. Both outcomes arrive through the two lambdas. A missing vault URL fails
 * at once, before any network work.
 */
package co.belvirex.app.utils.dataSources.shopify.creditcard

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.pokos.CreditCard

import com.shopify.buy3.CardClient
import com.shopify.buy3.CreditCardVaultCall

import java.io.IOException

/**
 * Stores card details in the shop's card vault (its URL comes with the shop's payment settings)
 * through the Storefront SDK's card client, and answers the vault id the checkout is completed
 * with.
 */
object CreditCardDataSource {

    /**
     * Created on the first vault request and shared by every later one.
     */
    private val cardClient by lazy { CardClient() }

    fun vaultCreditCard(
        card: CreditCard,
        success: (vaultId: String) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest? {
        val vaultUrl = BelvirexConfiguration.shop?.paymentSettings?.cardVaultUrl
        // Here failure runs synchronously and null is returned, so callers must handle a null
        // request and a callback that has already run.
        if (vaultUrl.isNullOrBlank()) {
            failure(Exception("Card vault not available"))
            return null
        }

        // A missing number, month, year or code becomes an empty string, so a partial card is
        // still sent rather than rejected here. Months are not zero-padded: expMonth 7 becomes
        // "7".
        val creditCard = com.shopify.buy3.CreditCard(
            firstName = card.firstName,
            lastName = card.lastName,
            number = card.cardNumber.orEmpty(),
            expireMonth = card.expMonth?.toString().orEmpty(),
            expireYear = card.expYear?.toString().orEmpty(),
            verificationCode = card.cvv.orEmpty()
        )
        val call = cardClient.vault(creditCard, vaultUrl).enqueue(object : CreditCardVaultCall.Callback {
            override fun onResponse(token: String) {
                success(token)
            }

            override fun onFailure(error: IOException) {
                failure(error)
            }
        })
        // The returned request only cancels the enqueued vault call.
        return object : CancellableRequest {
            override fun cancel() {
                call.cancel()
            }
        }
    }
}
