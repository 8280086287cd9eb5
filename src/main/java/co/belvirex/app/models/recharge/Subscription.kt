/*
 * Holds one Recharge subscription as Gson reads it. queuedCharge and skippedCharge each take the
 * first charge in list order with that status, and both are null while charges is empty.
 * updateImageUrl fills a missing image from the Recharge products, so it has effect only once
 * those products are loaded.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.utils.enums.recharge.SubscriptionStatus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * A Recharge subscription; charges holds its own charges, set after fetching.
 */
data class Subscription(
    @SerializedName("id")
    @Expose
    val id: Int? = null,
    @SerializedName("customer_id")
    @Expose
    val customerId: Int? = null,
    @SerializedName("address_id")
    @Expose
    val addressId: Int? = null,
    @SerializedName("status")
    @Expose
    val status: SubscriptionStatus? = null,
    @SerializedName("shopify_product_id")
    @Expose
    val shopifyProductId: String? = null,
    @SerializedName("product_title")
    @Expose
    val productTitle: String? = null,
    @SerializedName("price")
    @Expose
    val price: BigDecimal? = null,
    @SerializedName("quantity")
    @Expose
    var quantity: Int? = null,
    @SerializedName("charge_interval_frequency")
    @Expose
    var chargeIntervalFrequency: Int? = null,
    @SerializedName("order_interval_frequency")
    @Expose
    var orderIntervalFrequency: Int? = null,
    @SerializedName("order_interval_unit")
    @Expose
    val orderIntervalUnit: OrderIntervalUnit? = null,
    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null,
    @SerializedName("charges")
    @Expose
    var charges: List<Charge> = emptyList()
) : Serializable {

    /**
     * The next charge to be billed, if any.
     */
    val queuedCharge: Charge?
        get() = charges.firstOrNull { it.isQueued }

    /**
     * Charges are not sorted here, so with several skipped charges the one returned depends on the
     * order in which they were received.
     */
    val skippedCharge: Charge?
        get() = charges.firstOrNull { it.isSkipped }

    /**
     * Takes the image of the Recharge product with this subscription's Shopify product id, when
     * the subscription has none.
     */
    fun updateImageUrl(products: List<RechargeProduct>) {
        // A blank image counts as missing, and an existing non-blank image is never replaced.
        if (imageUrl.isNullOrBlank()) {
            // Product ids are compared as exact strings, and a null shopifyProductId matches
            // nothing. When nothing matches, a blank image becomes null.
            imageUrl = products.firstOrNull { it.id == shopifyProductId }?.imageUrl
        }
    }
}
