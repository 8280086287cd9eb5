/*
 * Reads push-notification extras once, during construction. Missing or blank values become null,
 * and ids go through RawIdHelper to become Storefront ids.
 */
package co.belvirex.app.utils.helpers

import android.os.Bundle

/**
 * Reads what a push notification points to from its extras: a product, a variant, a collection
 * (raw Shopify ids, handed out as Storefront ids) or the cart.
 */
class NotificationPayloadHelper(bundle: Bundle) {

    companion object {
        const val PRODUCT_ID = "product_id"
        const val VARIANT_ID = "variant_id"
        const val COLLECTION_ID = "collection_id"
        const val CART = "cart"
    }

    /**
     * Each property reads the extras through valueOf below, so a numeric id such as 123 arrives as
     * the string "123".
     */
    val productId: String? = bundle.valueOf(PRODUCT_ID)?.let(RawIdHelper::toProductId)

    /**
     * A lambda rather than a function reference, since toVariantId is overloaded for String and
     * Long.
     */
    val variantId: String? = bundle.valueOf(VARIANT_ID)?.let { RawIdHelper.toVariantId(it) }

    val collectionId: String? = bundle.valueOf(COLLECTION_ID)?.let(RawIdHelper::toCollectionId)

    /**
     * Only "true", in any case, shows the cart; "1" or "yes" do not.
     */
    val showCart: Boolean = bundle.valueOf(CART)?.toBoolean() == true

    /** Payload values may come as strings or numbers. */
    private fun Bundle.valueOf(key: String): String? = get(key)?.toString()?.takeIf { it.isNotBlank() }
}
