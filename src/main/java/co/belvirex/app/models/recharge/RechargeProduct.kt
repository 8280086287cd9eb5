/*
 * Holds Recharge's data for one Shopify product as Gson reads it. It also holds the purchase type
 * and interval frequency picked for it; both are vars and are serialized with the rest.
 * getSubscriptionOptions builds the list of purchase choices, with titles taken from
 * ResourceRepository strings.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.pokos.RechargeSubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Recharge data of a Shopify product (id is the raw Shopify product id), with the purchase type and
 * interval the user picked for a cart item.
 */
data class RechargeProduct(
    @SerializedName("shopify_product_id")
    @Expose
    val id: String,
    @SerializedName("discount_amount")
    @Expose
    val discountAmount: Double? = null,
    @SerializedName("order_interval_unit")
    @Expose
    val orderIntervalUnit: OrderIntervalUnit? = null,
    @SerializedName("order_interval_frequency_options")
    @Expose
    val intervalFrequencyOptions: List<Int>? = null,
    @SerializedName("subscription_only")
    @Expose
    val subscriptionOnly: Boolean? = null,
    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null,
    @SerializedName("selected_purchase_type")
    @Expose
    var selectedPurchaseType: PurchaseType? = null,
    @SerializedName("selected_interval_frequency")
    @Expose
    var selectedIntervalFrequency: Int? = null
) : Serializable {

    /**
     * One-time purchase first (unless the product is subscription only), then one subscription
     * option per interval frequency.
     */
    fun getSubscriptionOptions(cartItem: CartItem): List<RechargeSubscriptionOption> {
        val options = mutableListOf<RechargeSubscriptionOption>()
        // Only an explicit true hides the one-time purchase. Null or false keeps it, so a product
        // without the flag offers both kinds.
        if (subscriptionOnly != true) {
            options.add(
                RechargeSubscriptionOption(
                    title = ResourceRepository.getString(R.string.one_time_purchase),
                    purchaseType = PurchaseType.ONE_TIME
                )
            )
        }
        // Adds one option per frequency, in the order given and with duplicates kept. For example,
        // [2, 4] with WEEK gives R.string.every titles built from (2, "week") and (4, "week"). A
        // null unit gives empty unit text, and null frequencies give no subscription options.
        intervalFrequencyOptions?.forEach { frequency ->
            options.add(
                RechargeSubscriptionOption(
                    title = ResourceRepository.getString(R.string.every, frequency, orderIntervalUnit?.formatUnit().orEmpty()),
                    purchaseType = PurchaseType.SUBSCRIPTION,
                    orderInterval = frequency
                )
            )
        }
        // The list can be empty: a subscription-only product with no frequencies offers nothing.
        return options
    }
}
