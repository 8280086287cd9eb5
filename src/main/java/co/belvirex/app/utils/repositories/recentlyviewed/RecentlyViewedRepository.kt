/*
 * Keeps a list of recently viewed product ids in preferences for logged-in users and loads those
 * products back from Shopify. saveItem prepends a timestamped entry and trims the list, and
 * getItems turns the stored ids into products through the data source callbacks.
 */
package co.belvirex.app.utils.repositories.recentlyviewed

import co.belvirex.app.models.RecentlyViewedItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.removeLast
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront

object RecentlyViewedRepository : RecentlyViewedRepositoryInterface {

    /**
     * Every read and write goes straight to PreferencesHelper, so saveItem copies the stored list,
     * edits the copy and writes it back.
     */
    private var recentlyViewedItems: List<RecentlyViewedItem>
        get() = PreferencesHelper.recentlyViewedItems
        set(value) { PreferencesHelper.recentlyViewedItems = value }

    override fun saveItem(product: Storefront.Product) {
        if (!UserRepository.isUserLoggedIn()) return
        val item = RecentlyViewedItem(RawIdHelper.rawId(product), System.currentTimeMillis())
        val list = recentlyViewedItems.toMutableList()
        list.addAsFirst(item)
        // Keep at most 20 entries, dropping the oldest
        if (list.size > 20) list.removeLast()
        recentlyViewedItems = list
    }

    /**
     * The same product can be saved more than once, so results are collapsed by product id, and
     * the variant id is left empty.
     */
    override fun getItems(success: (List<ProductWithVariantId>) -> Unit, error: (Throwable) -> Unit) {
        ShopifyProductsDataSource.findProductsById(
            recentlyViewedItems.map { it.fullProductId },
            { products -> success(products.map { ProductWithVariantId(it, "") }.distinctBy { it.product.id }) },
            error
        )
    }
}
