package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.analytics.models.VariantAnalyticsModel
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import com.shopify.buy3.Storefront

import java.math.BigDecimal

val Storefront.ProductVariant.transformedImage
    get() = image?.transformedSrc

/**
 * Prefers the priceV2 amount and falls back to price, then to zero, so analytics always get a
 * number.
 */
val Storefront.ProductVariant?.safePrice
    get() = this?.priceV2?.amount?.let { BigDecimal(it) } ?: this?.price.orZero()

/**
 * Get the image of the first variant matching the given color.
 * Returns an empty string unless the option is the Color option.
 *
 * @param color The color to query for.
 * @param option The option attached to the product variant.
 *
 * @return Color image string.
 */
fun List<Storefront.ProductVariant>.getVariantImageByColorOption(
    color: String,
    option: Storefront.ProductOption
): String {
    var result = ""
    // The option name must match "Color" exactly, with case; any other option yields an empty
    // string.
    if (option.name == "Color") {
        // Only the first variant with the color is used, so the order of the list decides which
        // image is returned.
        firstOrNull { it.getAvailableSelectedOptions().any { it.value == color } }?.let {
            result = it.transformedImage ?: ""
        }
    }
    return result
}

/**
 * Filter the variants by selected options.
 */
fun List<Storefront.ProductVariant>.getVariantsMatchingSelectedOptions(
    selectedOptions: List<Storefront.SelectedOption>
) =
    filter { variant ->
        selectedOptions.all { selectedOption ->
            variant.getAvailableSelectedOptions().any { option ->
                option.name == selectedOption.name && option.value == selectedOption.value
            }
        }
    }

/**
 * If Kappa, ignore style number since its not an actual option we want to render.
 * We still want to keep the variant though and use it. Hack that needs look into
 * */
fun Storefront.ProductVariant.getAvailableSelectedOptions(): List<Storefront.SelectedOption> =
    if (ShopifyStoreRepository.isKappa()) {
        // Style Number is dropped only from option matching; the variant itself stays in the list.
        selectedOptions.filterNot { it.name == "Style Number" }
    } else {
        selectedOptions
    }

/**
 * To Product Variant Analytics Model Extension
 */
fun Storefront.ProductVariant.toVariantAnalyticsModel() = VariantAnalyticsModel(
    id = RawIdHelper.rawId(this),
    title = title,
    price = safePrice
)

/**
 * Any title containing "default", in any case, becomes empty, which also blanks titles that merely
 * include the word.
 */
fun Storefront.ProductVariant.getSafeTitle() =
    if (title.contains("default", ignoreCase = true)) {
        ""
    } else {
        title
    }

/**
 * A null title counts as not plus size; otherwise the whole title must be in plusSizes.
 */
fun Storefront.ProductVariant.isPlusSize() = title?.let { ShopifyConstants.plusSizes.contains(it) }.orFalse()

/**
 * Returns the first variant that matches the given ID, or null if no match is found.
 *
 * @param fallbackToFirst If true, returns the first variant in the list when no match is found.
 */
fun List<Storefront.ProductVariant>.getFirstById(
    variantId: String?,
    fallbackToFirst: Boolean = false
) = firstOrNull { RawIdHelper.rawId(it) == variantId } ?: run { if (fallbackToFirst) firstOrNull() else null }
