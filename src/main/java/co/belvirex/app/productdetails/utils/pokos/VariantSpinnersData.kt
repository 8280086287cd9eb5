package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.models.ProductOption
import com.shopify.buy3.Storefront

/**
 * What the option spinners and the colour spinner show.
 */
data class VariantSpinnersData(
    val variantsCount: Int,
    val productOptions: List<ProductOption>,
    val productColors: List<Storefront.Product>,
    val selectedColorIndex: Int
) {
    /** Options are worth showing only when there is more than one variant to choose from. */
    fun hasValidData(): Boolean = variantsCount > 1 && productOptions.any { it.values.isNotEmpty() }
}
