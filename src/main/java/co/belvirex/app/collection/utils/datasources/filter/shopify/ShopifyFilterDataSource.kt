package co.belvirex.app.collection.utils.datasources.filter.shopify

import co.belvirex.app.collection.models.FilterQuery

/**
 * Default Shopify filter datasource; the collection title is used as a tag in the search.
 */
object ShopifyFilterDataSource: BaseShopifyFilterDataSource() {
    /**
     * Always enabled, so it can serve as the default filter source.
     */
    override fun isEnabled() = true

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // A null collection or title gives no title group.
        return filterQuery.collection?.title?.let { "tag:$it" }
    }
}
