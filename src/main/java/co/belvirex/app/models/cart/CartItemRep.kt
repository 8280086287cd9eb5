/*
 * Holds a cart entry as product and variant IDs with Gson field names, and rebuilds a full
 * CartItem once the caller supplies the matching Storefront product and variant.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.models.recharge.RechargeProduct

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

import java.io.Serializable

class CartItemRep(
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("variant_id")
    @Expose
    val variantId: String,
    @SerializedName("count")
    @Expose
    var count: Int,
    @SerializedName("customAttributes")
    @Expose
    var customAttributes: HashMap<String, String> = HashMap(),
    @SerializedName("rechargeProduct")
    @Expose
    var rechargeProduct: RechargeProduct? = null
) : Serializable {

    /**
     * The product and variant are not checked against productId and variantId, so the caller must
     * look up the matching pair.
     */
    fun asCartItem(product: Storefront.Product, variant: Storefront.ProductVariant) =

        CartItem(
            product,
            variant,
            count,
            customAttributes,
            rechargeProduct
        )
}
