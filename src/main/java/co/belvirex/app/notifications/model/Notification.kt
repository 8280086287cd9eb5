/*
 * Holds one notification parsed from JSON through Gson, whose serialized names map onto
 * differently named properties such as headline and showCartOnClick. The Storefront collection,
 * product and variant are set separately after construction and feed both the click routing and
 * the image lookup. The elapsed-time text and the image URL are both worked out on demand from the
 * current property values.
 */
package co.belvirex.app.notifications.model

import android.content.Context

import co.belvirex.app.utils.extensions.elapsedDays
import co.belvirex.app.utils.extensions.elapsedTime
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.toDateTime
import co.belvirex.app.utils.extensions.shopify.imagesUrls
import co.belvirex.app.utils.extensions.shopify.productsItems

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Notification(
    @Expose
    @SerializedName(
        value = "title"
    )
    var headline: String? = null,

    @Expose
    @SerializedName(
        value = "message"
    )
    var message: String? = null,

    @Expose
    @SerializedName(
        value = "productId"
    )
    var productId: String? = null,

    @Expose
    @SerializedName(
        value = "collectionId"
    )
    var collectionId: String? = null,

    @Expose
    @SerializedName(
        value = "variantId"
    )
    var variantId: String? = null,

    @Expose
    @SerializedName(
        value = "cart"
    )
    val showCartOnClick: Boolean = false,

    @Expose
    @SerializedName(
        value = "attachment"
    )
    var imageUrl: String? = null,

    @Expose
    @SerializedName(
        value = "createdAt"
    )
    var createdAt: Date? = null,

    @Expose
    @SerializedName(
        value = "live"
    )
    var isLive: Boolean? = null
) {
    /**
     * Declared in the body rather than the constructor, so these three are left out of the data
     * class equals, hashCode, toString and copy.
     */
    var collection: Storefront.Collection? = null
    var product: Storefront.Product? = null
    var variant: Storefront.ProductVariant? = null

    // Older than two weeks shows the date, otherwise the relative elapsed time
    fun getFormattedElapsedTime(context: Context) = createdAt?.toDateTime()?.let {
        try {
            // A missing day count becomes zero, so it falls through to the relative text; for
            // example, 15 elapsed days gives the "MMM d, yyyy" date, while exactly 14 still gives
            // relative time.
            if (it.elapsedDays().orZero() > 14) {
                SimpleDateFormat("MMM d, yyyy", Locale.US).format(it.toDate())
            } else {
                it.elapsedTime(context)
            }
        } catch (e: Exception) {
            // Any failure while formatting is treated the same as having no createdAt.
            null
        }
    }

    /**
     * Tries sources in a fixed order, taking the first non-null: the explicit attachment URL, then
     * the product's first image, then the variant's product's first image, then the first image of
     * the collection's first product.
     */
    fun getProductImageUrl(): String? {
        val productImageUrlFromProduct = imageUrl ?: product?.imagesUrls?.firstOrNull()
        val productImageUrlFromVariant = productImageUrlFromProduct ?: variant?.product?.imagesUrls?.firstOrNull()
        return productImageUrlFromVariant ?: collection?.productsItems?.firstOrNull()?.imagesUrls?.firstOrNull()
    }
}
