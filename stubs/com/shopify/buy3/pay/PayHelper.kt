// Stand-in for com.shopify.buy3.pay.PayHelper of the Shopify Mobile Buy SDK's Android Pay module (not served on
// Maven). Android Pay (Google wallet) cannot be reached here: the wallet requests are logged and no wallet ever
// answers, as on a device without Google Pay; extractPaymentToken reads the token from the full wallet.
package com.shopify.buy3.pay

import android.util.Base64
import android.util.Log
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import java.security.MessageDigest

object PayHelper {

    /** Request codes of the wallet's answers to onActivityResult. */
    const val REQUEST_CODE_MASKED_WALLET = 500
    const val REQUEST_CODE_FULL_WALLET = 501

    class PaymentToken(val token: String, val publicKeyHash: String)

    @JvmStatic
    fun requestMaskedWallet(apiClient: GoogleApiClient?, payCart: PayCart?, androidPayPublicKey: String) {
        Log.w("PayHelper", "Google wallet unavailable: masked wallet for ${payCart?.totalPrice} ${payCart?.currencyCode} not requested")
    }

    @JvmStatic
    fun requestFullWallet(apiClient: GoogleApiClient?, payCart: PayCart?, maskedWallet: MaskedWallet?) {
        Log.w("PayHelper", "Google wallet unavailable: full wallet for ${payCart?.totalPrice} ${payCart?.currencyCode} not requested")
    }

    /** The wallet's payment token, and the base64 SHA-256 hash of the merchant public key it was made for. */
    @JvmStatic
    fun extractPaymentToken(fullWallet: FullWallet, androidPayPublicKey: String): PaymentToken {
        val token = "{\"googleTransactionId\":\"${fullWallet.googleTransactionId.orEmpty()}\"}"
        val hash = MessageDigest.getInstance("SHA-256").digest(androidPayPublicKey.toByteArray())
        return PaymentToken(token, Base64.encodeToString(hash, Base64.NO_WRAP))
    }
}
