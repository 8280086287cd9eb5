/*
 * Turns a product's metafields into a list of sister products, and that list into an inline option
 * row. A metafield becomes one entry when its key maps to a SisterProductType and its value yields
 * a non-blank handle. Each entry is named from the type's string resource.
 */
package co.belvirex.app.productdetails.utils.helpers

import co.belvirex.app.R
import co.belvirex.app.productdetails.models.SisterProduct
import co.belvirex.app.productdetails.modules.details.SisterProductNameComparator
import co.belvirex.app.productdetails.utils.enums.SisterProductType
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionItem
import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem
import co.belvirex.app.utils.extensions.shopify.getMetafieldsObjects
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.shopify.buy3.Storefront

/**
 * Reads a product's sister products from its metafields "plus_link", "misses_link" and
 * "petite_link", each holding the handle (or product link) of that version. The version whose
 * handle is the product's own is the designated one.
 */
object SisterProductsParseHelper {

    fun parseFromProductMetafields(product: Storefront.Product): List<SisterProduct> {
        val metafields = try {
            product.getMetafieldsObjects()
        } catch (e: Exception) {
            // Products fetched without their metafields have none to read.
            emptyList()
        }
        // Only the first entry of each type is kept, and the list is then ordered by
        // SisterProductNameComparator.
        return metafields.mapNotNull { metafield ->
            val type = metafield.key?.let { SisterProductType.fromMetafieldKey(it) } ?: return@mapNotNull null
            // e.g. for the product handle "dress", a plus link of "/products/dress-plus" gives the
            // handle "dress-plus" with isDesignated false.
            val handle = metafield.value?.toHandle()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            SisterProduct(
                name = ResourceRepository.getString(type.nameRes),
                type = type,
                isDesignated = handle == product.handle,
                productHandle = handle
            )
        }.distinctBy { it.type }.sortedWith(SisterProductNameComparator())
    }

    /**
     * Option values keep the list's order, and each carries the entry's name and isDesignated flag
     * under the size range label.
     */
    fun buildInlineProductOptionItem(sisterProducts: List<SisterProduct>): InlineProductOptionItem =
        InlineProductOptionItem(
            R.string.size_range,
            sisterProducts.map { InlineProductOptionValueItem(it.name, it.isDesignated) }
        )

    /** "/products/dress-plus?x=1", a full URL or a bare handle all give "dress-plus". */
    private fun String.toHandle(): String = trim().substringBefore('?').trimEnd('/').substringAfterLast('/')
}
