package co.belvirex.app.models.checkout

import co.belvirex.app.utils.enums.PaymentType

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The checkout in progress as kept on the device: its id and the payment type chosen.
 */
data class LocalCheckout(
    @SerializedName("checkout_id")
    @Expose
    val checkoutId: String,
    @SerializedName("payment_type")
    @Expose
    val paymentType: PaymentType
)
