/*
 * Defines the keys of the shared analytics parameter map and one typed getter per key, so that
 * senders and every back end agree on names and types.
 */
package co.belvirex.app.analytics.extensions

import co.belvirex.app.analytics.models.CartItemAnalyticsModel
import co.belvirex.app.analytics.models.CheckoutAnalyticsModel
import co.belvirex.app.analytics.models.CollectionAnalyticsModel
import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.analytics.models.VariantAnalyticsModel

/**
 * Keys of the parameter map that AnalyticsHelperV2 hands to every AnalyticsManager.
 */
object AnalyticsParameters {
    const val PRODUCT = "product"
    const val VARIANT = "variant"
    const val CHECKOUT = "checkout"
    const val COLLECTION = "collection"
    const val CART_ITEMS = "cart_items"
    const val CURRENCY_CODE = "currency_code"
    const val CHECKOUT_TYPE = "checkout_type"
    const val RAW_COLLECTION_ID = "raw_collection_id"
    const val DISCOUNT_CODE = "discount_code"
    const val SEARCH_QUERY = "search_query"
}

// A value of another type than expected reads as missing.

fun Map<String, Any?>.getProduct(): ProductAnalyticsModel? =
    this[AnalyticsParameters.PRODUCT] as? ProductAnalyticsModel

/**
 * The receiver type is Map<String, Any?>, which also accepts the non-null maps the managers
 * receive, because Map is covariant in its values.
 */
fun Map<String, Any?>.getVariant(): VariantAnalyticsModel? =
    this[AnalyticsParameters.VARIANT] as? VariantAnalyticsModel

fun Map<String, Any?>.getCheckout(): CheckoutAnalyticsModel? =
    this[AnalyticsParameters.CHECKOUT] as? CheckoutAnalyticsModel

fun Map<String, Any?>.getCollection(): CollectionAnalyticsModel? =
    this[AnalyticsParameters.COLLECTION] as? CollectionAnalyticsModel

/**
 * Keeps only the elements that are CartItemAnalyticsModel: a list [item, "x", null] reads as
 * [item]. A value that is not a list gives null, and an empty list gives an empty list.
 */
fun Map<String, Any?>.getCartItems(): List<CartItemAnalyticsModel>? =
    (this[AnalyticsParameters.CART_ITEMS] as? List<*>)?.filterIsInstance<CartItemAnalyticsModel>()

/**
 * Strings come back as stored; blank values are not filtered out.
 */
fun Map<String, Any?>.getCurrencyCode(): String? = this[AnalyticsParameters.CURRENCY_CODE] as? String

fun Map<String, Any?>.getCheckoutType(): String? = this[AnalyticsParameters.CHECKOUT_TYPE] as? String

/**
 * The value must be a String; an id stored as a number reads as null.
 */
fun Map<String, Any?>.getRawCollectionId(): String? = this[AnalyticsParameters.RAW_COLLECTION_ID] as? String

fun Map<String, Any?>.getDiscountCode(): String? = this[AnalyticsParameters.DISCOUNT_CODE] as? String

fun Map<String, Any?>.getSearchQuery(): String? = this[AnalyticsParameters.SEARCH_QUERY] as? String
