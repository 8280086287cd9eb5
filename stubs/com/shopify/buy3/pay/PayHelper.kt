// Stand-in for com.shopify.buy3.pay.PayHelper of the Shopify Mobile Buy SDK's Android Pay module (not served on
// Maven). No Google wallet sheet can be shown here: each wallet request is answered to the activity of the
// GoogleApiClient (onActivityResult, as Google Play services would) as a buyer who closes the sheet
// (RESULT_CANCELED), unless the buyer confirmed it beforehand through confirmNextRequest. The app never calls that:
// only a test acting as the buyer does. A full wallet carries a payment token only for a masked wallet the buyer
// confirmed; extractPaymentToken reads that token, so an unconfirmed wallet pays nothing.
package com.shopify.buy3.pay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.WalletConstants
import java.security.MessageDigest
import java.util.UUID

object PayHelper {

    /** Request codes of the wallet's answers to onActivityResult. */
    const val REQUEST_CODE_MASKED_WALLET = 500
    const val REQUEST_CODE_FULL_WALLET = 501

    class PaymentToken(val token: String, val publicKeyHash: String)

    /** What the buyer picks in the sheet of the next masked wallet request; null: the buyer closes it. */
    private var buyerChoice: MaskedWallet? = null

    /** Masked wallets the buyer confirmed, by transaction id, until their full wallet is asked for. */
    private val confirmed = mutableMapOf<String, MaskedWallet>()

    /** The buyer confirms the next wallet request with this e-mail, address and card (e.g. "Visa •••• 1111"). */
    @JvmStatic
    fun confirmNextRequest(email: String, address: UserAddress, cardDescription: String) {
        buyerChoice = MaskedWallet("gpay-" + UUID.randomUUID(), email, address, address, arrayOf(cardDescription))
    }

    @JvmStatic
    fun requestMaskedWallet(apiClient: GoogleApiClient?, payCart: PayCart?, androidPayPublicKey: String) {
        val wallet = buyerChoice?.takeIf { payCart != null && androidPayPublicKey.isNotBlank() }
        buyerChoice = null
        wallet?.let { confirmed[it.googleTransactionId] = it }
        answer(apiClient, REQUEST_CODE_MASKED_WALLET, wallet?.let { Intent().putExtra(WalletConstants.EXTRA_MASKED_WALLET, it) })
    }

    @JvmStatic
    fun requestFullWallet(apiClient: GoogleApiClient?, payCart: PayCart?, maskedWallet: MaskedWallet?) {
        val wallet = maskedWallet?.let { confirmed.remove(it.googleTransactionId) }?.takeIf { payCart != null }
        val full = wallet?.run {
            FullWallet(googleTransactionId, email, buyerShippingAddress, buyerBillingAddress, paymentDescriptions,
                "wallet-token-" + UUID.randomUUID())
        }
        answer(apiClient, REQUEST_CODE_FULL_WALLET, full?.let { Intent().putExtra(WalletConstants.EXTRA_FULL_WALLET, it) })
    }

    /** The wallet's payment token (empty for an unconfirmed wallet), and the base64 SHA-256 hash of the merchant public key. */
    @JvmStatic
    fun extractPaymentToken(fullWallet: FullWallet, androidPayPublicKey: String): PaymentToken {
        val hash = MessageDigest.getInstance("SHA-256").digest(androidPayPublicKey.toByteArray())
        return PaymentToken(fullWallet.paymentMethodToken.orEmpty(), Base64.encodeToString(hash, Base64.NO_WRAP))
    }

    /** Hands the wallet's answer to the client's activity on the main thread, as Google Play services do. */
    private fun answer(apiClient: GoogleApiClient?, requestCode: Int, data: Intent?) {
        val activity = apiClient?.context as? Activity ?: return
        val resultCode = if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val onActivityResult = Activity::class.java.getDeclaredMethod("onActivityResult",
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java).apply { isAccessible = true }
        Handler(Looper.getMainLooper()).post {
            if (!activity.isFinishing) onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }
}
