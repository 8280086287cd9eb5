/*
 * Checks the wish-list tab for a signed-in customer of the UrbPlnt002 store: while the list is
 * empty it shows its placeholder, and after a product is saved through WishListRepository,
 * reopening the tab shows the grid and hides the placeholder. The product is fetched and saved by
 * calling the data source and the repository directly, and each callback sets a flag that
 * idleUntil waits on.
 */
package co.belvirex.app.favorite

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownView
import co.belvirex.app.account.startStore
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteFragmentTest {

    @Test
    fun emptyWishListShowsThePlaceholderThenTheGridShowsTheSavedProduct() {
        startStore("UrbPlnt002")
        logIn("maya.chen@example.com", "urbanplanet1")
        val empty = openTab(MenuDestination.WISH_LIST.asString)
        assertTrue(idleUntil { empty.shownView()?.findViewById<View>(R.id.placeholder)?.visibility == View.VISIBLE })

        var product: Storefront.Product? = null
        // The error callback throws, so a failed lookup fails the case from inside the callback.
        ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7100000001")), { product = it.first() }, { throw AssertionError(it) })
        assertTrue(idleUntil { product != null })
        var added = false
        // The wish list is given the raw id of the product's first variant together with the
        // product.
        val variantRawId = RawIdHelper.rawId(product!!.variants.edges.first().node)
        WishListRepository.addItemToWishList(null, variantRawId, product!!, { added = true }, { throw AssertionError(it) })
        assertTrue(idleUntil { added })

        // The tab is opened again so that it reads the list after the save.
        val main = openTab(MenuDestination.WISH_LIST.asString)
        val grid = main.shownView()!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { grid.adapter?.itemCount ?: 0 > 0 })
        assertEquals(View.GONE, main.shownView()!!.findViewById<View>(R.id.placeholder).visibility)
    }
}
