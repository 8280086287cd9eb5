/*
 * Turns the app's analytics parameter maps into Google Analytics hit parameter maps for ecommerce
 * events. Each public builder reads models from the map through extension getters and builds
 * Product, ProductAction or Promotion objects. It attaches them to a HitBuilders.EventBuilder,
 * whose build() returns the Map<String, String> to send. The checkout events number the funnel as
 * step 1 (checkout created), step 2 (shipping info) and step 3 (payment info). The class keeps no
 * state beyond the category constant, so the builders can be called in any order.
 */
package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getDiscountCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getSearchQuery

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.gms.analytics.ecommerce.Promotion

class GoogleAnalyticsEcommercePropertyProvider {

    /**
     * Category shared by every builder except buildUIActionEvent.
     */
    private val ecommerce = "Ecommerce"

    /**
     * The product name comes from the title here, unlike the product view event. If getProduct
     * returns null, an empty Product with no fields is still added to the hit.
     */
    fun buildAddedToCartParams(parametersMap: Map<String, Any?>): Map<String, String> {
        val productAnalyticsModel = parametersMap.getProduct()
        val product = buildEcommerceProduct(
            productAnalyticsModel?.rawId,
            productAnalyticsModel?.title,
            productAnalyticsModel?.priceDouble
        )
        val productAction = ProductAction("add")
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Add to Cart")
            .setProductAction(productAction)
            .addProduct(product)
            .build()

    }

    /**
     * Mirrors buildAddedToCartParams, differing only in the "remove" action and the event name.
     */
    fun buildRemovedFromCartParams(parametersMap: Map<String, Any?>): Map<String, String> {
        val productAnalyticsModel = parametersMap.getProduct()
        val product = buildEcommerceProduct(
            productAnalyticsModel?.rawId,
            productAnalyticsModel?.title,
            productAnalyticsModel?.priceDouble
        )
        val productAction = ProductAction("remove")
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Remove from Cart")
            .setProductAction(productAction)
            .addProduct(product)
            .build()
    }

    fun buildCheckoutCreatedParams(parametersMap: Map<String, Any?>): Map<String, String> {
        val checkoutAnalyticsModel = parametersMap.getCheckout()
        val cartItemAnalyticsModelList = parametersMap.getCartItems()
        val hitBuilder = HitBuilders.EventBuilder()
        // Each cart item adds one Product carrying only its id and handle (as name), with no
        // price. A null list adds no products.
        cartItemAnalyticsModelList?.map {
            val product = Product()
            it.id?.let { productId -> product.setId(productId) }
            it.handle?.let { productHandle -> product.setName(productHandle) }
            hitBuilder.addProduct(product)
        }
        // Step 1 of the checkout funnel; shipping and payment info use steps 2 and 3.
        val productAction = ProductAction("checkout").setCheckoutStep(1)
        // The label is "$" followed by the subtotal, so a subtotal of 42.5 gives "$42.5" and a
        // missing checkout or subtotal gives "$0.0".
        return hitBuilder
            .setCategory(ecommerce)
            .setAction("Checkout Created")
            .setProductAction(productAction)
            .setLabel("$" + (checkoutAnalyticsModel?.subTotalPrice ?: 0.0))
            .build()
    }

    fun buildDiscountAppliedParams(parametersMap: Map<String, Any?>): Map<String, String> {
        // A promotion exists only when a discount code is present. Without one, the event is sent
        // with no promotion attached.
        val promotion = parametersMap.getDiscountCode()
            ?.let { discountCode ->
                Promotion()
                    .setName(discountCode)
            }
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Promotion")
            .also { promotion?.let { promo -> it.addPromotion(promo) } }
            .build()
    }

    fun buildAddedShippingInfoParams(): Map<String, String> {
        // Step 2 needs no parameters because it carries no product or label data.
        val productAction = ProductAction("checkout").setCheckoutStep(2)
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Added Shipping Info")
            .setProductAction(productAction)
            .build()
    }

    fun buildAddedPaymentInfoParams(): Map<String, String> {
        val productAction = ProductAction("checkout").setCheckoutStep(3)
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Added Payment Info")
            .setProductAction(productAction)
            .build()
    }

    fun buildPurchaseCompletedParams(parametersMap: Map<String, Any?>): Map<String, String> {
        // Returns an empty map when either the checkout or the cart item list is missing, so no
        // purchase hit parameters are produced. A null item price becomes 0.0.
        return parametersMap.getCheckout()?.let { checkoutAnalyticsModel ->
            parametersMap.getCartItems()?.let { cartItemAnalyticsModelList ->
                val hitBuilder = HitBuilders.EventBuilder()
                cartItemAnalyticsModelList.map { cartItemAnalyticsModel ->

                    val product = buildEcommerceProduct(
                        cartItemAnalyticsModel.id,
                        cartItemAnalyticsModel.handle,
                        cartItemAnalyticsModel.price?.toDouble() ?: 0.0
                    )
                    hitBuilder.addProduct(product)
                }
                val productAction = ProductAction("purchase")
                    .apply {
                        // The transaction id is set only when rawId is non-null. Revenue is always
                        // set, falling back to 0.0.
                        checkoutAnalyticsModel.rawId?.let { id ->
                            setTransactionId(id)
                        }
                    }
                    .setTransactionRevenue(checkoutAnalyticsModel.subTotalPrice ?: 0.0)
                hitBuilder
                    .setCategory(ecommerce)
                    .setAction("Completed Purchase")
                    .setProductAction(productAction)
                    .build()
            }
        } ?: mapOf()
    }

    /**
     * Uses the product handle as the name, while the cart events use the title.
     */
    fun buildProductViewedParams(parametersMap: Map<String, Any?>): Map<String, String> {
        val productAnalyticsModel = parametersMap.getProduct()
        val product = buildEcommerceProduct(
            productAnalyticsModel?.rawId,
            productAnalyticsModel?.handle,
            productAnalyticsModel?.priceDouble
        )
        val productAction = ProductAction("detail")
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Product View")
            .setProductAction(productAction)
            .addProduct(product)
            .build()
    }

    /**
     * The raw search query becomes the event label.
     */
    fun buildProductSearchedParams(parametersMap: Map<String, Any?>): Map<String, String> {
        return HitBuilders.EventBuilder()
            .setCategory(ecommerce)
            .setAction("Product Search")
            .setLabel(parametersMap.getSearchQuery())
            .build()
    }

    /**
     * Generic UI event under its own category, with the caller's name as the action.
     */
    fun buildUIActionEvent(eventName: String): Map<String, String> {
        return HitBuilders.EventBuilder()
            .setCategory("UI_Action")
            .setAction(eventName)
            .build()
    }

    /**
     * Sets only the non-null arguments, leaving the other fields unset on the returned Product.
     */
    private fun buildEcommerceProduct(
        id: String?,
        name: String?,
        price: Double?,
    ): Product {
        return Product().apply {
            id?.let { setId(id) }
            name?.let { setName(name) }
            price?.let { setPrice(price) }
        }
    }
}
