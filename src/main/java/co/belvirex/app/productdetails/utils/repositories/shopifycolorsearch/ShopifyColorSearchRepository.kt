/*
 * Finds a product's color variants by searching the catalog for products whose title matches. The
 * matches are then filtered by title, canonical tag and style code. The current store decides
 * whether a search runs and which slice of the title is used. When no search runs, success gets an
 * empty list at once and null is returned. Otherwise the data source's query call is returned so
 * the caller can cancel it.
 */
package co.belvirex.app.productdetails.utils.repositories.shopifycolorsearch

import co.belvirex.app.productdetails.utils.dataSources.searchbycolor.ShopifyColorSearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.getFirstItemFromSplittedString
import co.belvirex.app.utils.extensions.getTextAfterDash
import co.belvirex.app.utils.extensions.shopify.filterProductColors
import co.belvirex.app.utils.extensions.shopify.getCanonicalTag
import co.belvirex.app.utils.extensions.shopify.titleHasMoreThanOneWord
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.QueryGraphCall
import com.shopify.buy3.Storefront

object ShopifyColorSearchRepository: ShopifyColorSearchRepositoryInterface {

    /**
     * Enabled only when the configured store matches one of four fixed identifiers.
     */
    override fun isEnabled() = BelvirexConfiguration.app?.shopifyStore.equalsToAny("fnova", "isawitfirst-london", "teddyblakestore", "shopjournelle")

    override fun searchColorsByProductTitle(
        product: Storefront.Product,
        styleCode: String,
        success: (List<Storefront.Product>) -> Unit,
        error: ((Throwable) -> Unit)?
    ): QueryGraphCall? {

        if(!isResearchableTitle(product)) {
            success(emptyList())
            return null
        }

        val productTitle = getProductTitle(product)
        // The derived title goes after the title: field prefix, so a derived title of Ocean gives
        // the query title:Ocean.
        val queryText = "title:${productTitle}"
        val canonicalTag = product.getCanonicalTag()

        return ShopifyColorSearchDataSource.searchColors(
            queryText,
            defaultProductLimit,
            { productList ->
                val colorList = productList.filterProductColors(productTitle, canonicalTag, styleCode)
                // Fall back to the product itself when no color variants match
                if (colorList.isEmpty()) {
                    success(listOf(product))
                } else {
                    success(colorList)
                }
            },
            error
        )
    }

    private fun isResearchableTitle(product: Storefront.Product): Boolean {
        // The two store checks skip both the word-count rule and isEnabled, so those stores also
        // search for one-word titles.
        return (product.titleHasMoreThanOneWord() && isEnabled()) || ShopifyStoreRepository.isFIGS() || ShopifyStoreRepository.isJournelle()
    }

    private fun getProductTitle(product: Storefront.Product): String {
        return when {
            // Each store takes its own slice of the title. A null title becomes an empty string,
            // so the query can be just title: with nothing after it.
            ShopifyStoreRepository.isFIGS() -> product.title.orEmpty().getTextAfterDash().orEmpty()
            ShopifyStoreRepository.isJournelle() -> product.title.orEmpty()
            else -> product.title.getFirstItemFromSplittedString() ?: ""
        }
    }

    /**
     * Passed as the result limit of every search.
     */
    private const val defaultProductLimit = 20
}
