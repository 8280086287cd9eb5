// Stand-in for the card vault client of the Shopify Mobile Buy SDK (CardClient, CreditCard, CreditCardVaultCall;
// not served on Maven). Instead of posting the card to the vault URL of the shop's payment settings, it hands the
// card to the card vault of the in-process Storefront server (com.shopify.buy3.server.StorefrontServer) kept at
// that URL, which checks it and answers the vault id the checkout is completed with.
package com.shopify.buy3

import com.shopify.buy3.server.StorefrontServer
import java.io.IOException
import java.util.concurrent.Executors

/** Card details to store in the vault. */
class CreditCard(
    val firstName: String,
    val lastName: String,
    val number: String,
    val expireMonth: String,
    val expireYear: String,
    val verificationCode: String
)

class CardClient {

    /** A call that stores [card] in the card vault at [vaultUrl]. */
    fun vault(card: CreditCard, vaultUrl: String): CreditCardVaultCall = CreditCardVaultCall(card, vaultUrl)
}

class CreditCardVaultCall internal constructor(private val card: CreditCard, private val vaultUrl: String) {

    interface Callback {
        fun onResponse(token: String)

        fun onFailure(error: IOException)
    }

    @Volatile
    var isCanceled: Boolean = false
        private set

    @Volatile
    private var executed = false

    fun cancel() {
        isCanceled = true
    }

    /** Sends the card on a worker thread; [callback] is called there with the vault id or the failure, unless cancelled. */
    fun enqueue(callback: Callback): CreditCardVaultCall {
        check(!executed) { "Already executed" }
        executed = true
        worker.execute {
            if (isCanceled) return@execute
            val token = try {
                StorefrontServer.forCardVault(vaultUrl).vaultCard(card.firstName, card.lastName, card.number,
                    card.expireMonth, card.expireYear, card.verificationCode)
            } catch (e: IOException) {
                if (!isCanceled) callback.onFailure(e)
                return@execute
            } catch (e: IllegalArgumentException) {
                if (!isCanceled) callback.onFailure(IOException("Card was refused: ${e.message}", e))
                return@execute
            }
            if (!isCanceled) callback.onResponse(token)
        }
        return this
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "buy3-card-vault").apply { isDaemon = true } }
    }
}
