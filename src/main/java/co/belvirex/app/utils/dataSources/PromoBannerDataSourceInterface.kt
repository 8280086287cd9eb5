/*
 * Contract for promo banner cart processing. Callers build the params with formatCartDiscountJson,
 * send them through updateCartWithPromoBanners, deserialize the success map, and then rebuild
 * CartItems from the resulting records and the matching variants.
 */
package co.belvirex.app.utils.dataSources

import co.belvirex.app.models.DeserializedCartItemRepresentation
import co.belvirex.app.models.cart.CartItem

import com.shopify.buy3.Storefront

interface PromoBannerDataSourceInterface {
    /**
     * Either callback may be null; exactly one of them is invoked per call in the shown
     * implementation.
     */
    fun updateCartWithPromoBanners(params: Map<String, Any?>,
                                   success: ((response: HashMap<String, Any>) -> Unit)?,
                                   failure: ((Exception: Exception) -> Unit)?)

    fun formatCartDiscountJson(products: List<CartItem>,
                               finalSubtotal: Double,
                               itemsCount: Int): Map<String, Any>

    fun deserializeCartItemsFromPromoBannerJSON(jsonMap: HashMap<String, Any>): List<DeserializedCartItemRepresentation>

    fun cartItemsFromDeserializedItems(deserializedCartItems: List<DeserializedCartItemRepresentation>,
                                       variants: List<Storefront.ProductVariant>): List<CartItem>
}
