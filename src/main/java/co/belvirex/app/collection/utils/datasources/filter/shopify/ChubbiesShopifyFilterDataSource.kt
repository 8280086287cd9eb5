package co.belvirex.app.collection.utils.datasources.filter.shopify

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.StoresConstants

/**
 * We get the collection from the arguments and take the tag for this collection that is derived from the title.
 * Returns a tag within it.
 */
object ChubbiesShopifyFilterDataSource : BaseShopifyFilterDataSource() {

    /**
     * Applies only when the configured Shopify store matches exactly.
     */
    override fun isEnabled(): Boolean =
        BelvirexConfiguration.app?.shopifyStore == "chubbies"

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // Titles missing from the tags map yield null, so the search uses filter tags only.
        return StoresConstants.ChubbiesConstants.tags[filterQuery.collection?.title.orEmpty()]?.let { "tag:$it" }
    }
}
