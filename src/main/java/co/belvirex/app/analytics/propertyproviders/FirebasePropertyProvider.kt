/*
 * Builds Firebase Analytics parameter Bundles from the shared parameter map, with one public
 * builder per event. Cart events share buildCartChangeParams and checkout events share
 * buildCheckoutParams, and both fill in product or item fields through the private Bundle helpers.
 * A builder returns null when its main value (product, checkout, discount code or search query) is
 * missing.
 */
package co.belvirex.app.analytics.propertyproviders

import android.os.Bundle

import co.belvirex.app.analytics.extensions.getCartItems
import co.belvirex.app.analytics.extensions.getCheckout
import co.belvirex.app.analytics.extensions.getCurrencyCode
import co.belvirex.app.analytics.extensions.getDiscountCode
import co.belvirex.app.analytics.extensions.getProduct
import co.belvirex.app.analytics.extensions.getSearchQuery
import co.belvirex.app.analytics.extensions.getVariant
import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.ProductAnalyticsModel

import com.google.firebase.analytics.FirebaseAnalytics.Param

/**
 * Turns the parameter map of an event into the Firebase Analytics parameters of its event.
 * Missing values are left out; null is returned when nothing is left to send.
 */
class FirebasePropertyProvider {

    fun buildAddedToCartParams(parametersMap: Map<String, Any>): Bundle? =
        buildCartChangeParams(parametersMap)

    /**
     * Builds exactly the same parameters as adding to the cart.
     */
    fun buildRemovedFromCartParams(parametersMap: Map<String, Any>): Bundle? =
        buildCartChangeParams(parametersMap)

    fun buildCheckoutCreatedParams(parametersMap: Map<String, Any>): Bundle? =
        buildCheckoutParams(parametersMap)

    fun buildPurchaseCompletedParams(parametersMap: Map<String, Any>): Bundle? =
        buildCheckoutParams(parametersMap)?.apply {
            // Adds the raw checkout id as the transaction id when it is present; a missing
            // checkout has already returned null above.
            parametersMap.getCheckout()?.rawId?.let { putString(Param.TRANSACTION_ID, it) }
        }

    fun buildDiscountAppliedParams(parametersMap: Map<String, Any>): Bundle? =
        parametersMap.getDiscountCode()?.let { code ->
            Bundle().apply { putString(Param.COUPON, code) }
        }

    fun buildProductViewedParams(parametersMap: Map<String, Any>): Bundle? =
        parametersMap.getProduct()?.let { product ->
            Bundle().apply {
                putProduct(product)
                // VALUE repeats the product price. With no price, neither PRICE nor VALUE is set.
                product.priceDouble?.let { putDouble(Param.VALUE, it) }
            }
        }

    fun buildProductSearchedParams(parametersMap: Map<String, Any>): Bundle? =
        parametersMap.getSearchQuery()?.let { query ->
            Bundle().apply { putString(Param.SEARCH_TERM, query) }
        }

    /**
     * One unit of the product; the variant's price wins over the product's.
     */
    private fun buildCartChangeParams(parametersMap: Map<String, Any>): Bundle? {
        val product = parametersMap.getProduct() ?: return null
        val variant = parametersMap.getVariant()
        return Bundle().apply {
            // putProduct writes PRICE first, and the lines below overwrite it when a price is
            // found. For example, a variant price of 12.5 with a product price of 10.0 gives 12.5
            // for both PRICE and VALUE; with no variant price, both are 10.0.
            putProduct(product)
            variant?.name?.let { putString(Param.ITEM_VARIANT, it) }
            (variant?.priceDouble ?: product.priceDouble)?.let {
                putDouble(Param.PRICE, it)
                putDouble(Param.VALUE, it)
            }
            // Always one unit, whatever the quantity in the cart.
            putLong(Param.QUANTITY, 1)
            parametersMap.getCurrencyCode()?.let { putString(Param.CURRENCY, it) }
        }
    }

    private fun buildCheckoutParams(parametersMap: Map<String, Any>): Bundle? {
        val checkout = parametersMap.getCheckout() ?: return null
        // VALUE prefers paymentDue over the subtotal: a payment due of 21.50 with a subtotal of
        // 20.0 gives 21.5. The currency from the map takes priority over the checkout's own
        // currency.
        return Bundle().apply {
            (checkout.paymentDueDouble ?: checkout.subTotalPrice)?.let { putDouble(Param.VALUE, it) }
            (parametersMap.getCurrencyCode() ?: checkout.currency)?.let { putString(Param.CURRENCY, it) }
            // QUANTITY is the checkout's item count, not a per-line quantity.
            putLong(Param.QUANTITY, checkout.itemCount.toLong())
            // Each cart line becomes its own Bundle in ITEMS. An empty list still sets ITEMS, with
            // no entries.
            parametersMap.getCartItems()?.let { items ->
                putParcelableArrayList(Param.ITEMS, ArrayList(items.map { it.toItemBundle() }))
            }
        }
    }

    private fun Bundle.putProduct(product: ProductAnalyticsModel) {
        putString(Param.ITEM_ID, product.rawId)
        product.title?.let { putString(Param.ITEM_NAME, it) }
        product.type?.let { putString(Param.ITEM_CATEGORY, it) }
        product.priceDouble?.let { putDouble(Param.PRICE, it) }
    }

    private fun CartItemAnalyticsModel.toItemBundle() = Bundle().apply {
        id?.let { putString(Param.ITEM_ID, it) }
        // ITEM_NAME takes the handle, because that is what this model's name field holds.
        handle?.let { putString(Param.ITEM_NAME, it) }
        price?.let { putDouble(Param.PRICE, it.toDouble()) }
        // Quantity here is the line's own count, unlike the single unit sent for cart events.
        putLong(Param.QUANTITY, quantity.toLong())
    }
}
