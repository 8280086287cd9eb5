/*
 * Robolectric tests of the wish list tab, run against live store services. The first test opens
 * the tab for an account whose list starts empty, adds a product through WishListRepository and
 * checks that the grid replaces the placeholder. The second test shares a saved item and sends the
 * link's cid and ctk to the service. The repository keeps its list in memory between tests, which
 * is why the second test clears it first.
 */
package co.belvirex.app.favorite

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.openTab
import co.belvirex.app.account.shownView
import co.belvirex.app.account.startStore
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FavoriteFragmentTest {

    @Test
    fun emptyWishListShowsThePlaceholderThenTheGridShowsTheSavedProduct() {
        startStore("UrbPlnt002")
        logIn("maya.chen@example.com", "urbanplanet1")
        val empty = openTab(MenuDestination.WISH_LIST.asString)
        // The placeholder must show first, so this account's wish list has to be empty when the
        // test starts.
        assertTrue(idleUntil { empty.shownView()?.findViewById<View>(R.id.placeholder)?.visibility == View.VISIBLE })

        var product: Storefront.Product? = null
        // findProductsById takes Storefront global ids, so the raw id is converted first; the
        // failure callbacks throw AssertionError to fail the test.
        ShopifyProductsDataSource.findProductsById(listOf(RawIdHelper.toProductId("7100000001")), { product = it.first() }, { throw AssertionError(it) })
        assertTrue(idleUntil { product != null })
        var added = false
        // The raw id of the product's first variant is the one added to the wish list.
        val variantRawId = RawIdHelper.rawId(product!!.variants.edges.first().node)
        WishListRepository.addItemToWishList(null, variantRawId, product!!, { added = true }, { throw AssertionError(it) })
        assertTrue(idleUntil { added })

        // The tab is opened again so that it shows the list after the add.
        val main = openTab(MenuDestination.WISH_LIST.asString)
        val grid = main.shownView()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Elvis binds tighter than the comparison, so a null adapter counts as 0 items.
        assertTrue(idleUntil { grid.adapter?.itemCount ?: 0 > 0 })
        assertEquals(View.GONE, main.shownView()!!.findViewById<View>(R.id.placeholder).visibility)
    }

    /** Simplistic store: Share sends a link to the customer's list whose token the service accepts. */
    @Test
    fun sharedLinkCarriesATokenTheServiceAcceptsForTheCustomer() {
        startStore("BvxStore01")
        // The list the test before loaded stays cached in the process.
        WishListRepository.clearData()
        logIn("alex.smith@example.com", "secret456")
        val main = openTab(MenuDestination.WISH_LIST.asString)
        val grid = main.shownView()!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { grid.adapter?.itemCount ?: 0 > 1 })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var chooser: Intent? = null
        // nextStartedActivity removes each started activity as it is read, so the polling skips
        // past any that are not the chooser.
        assertTrue(idleUntil { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null })
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's text carries the
        // link.
        val text = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Uri.parse(Regex("https://\\S+").find(text)!!.value)
        // The integration URL is joined directly to the path, so it must end with a slash.
        val list = URL(ConfigDataSource.getIntegrationUrl("simplistic") + "wishlist?customer_id=${link.getQueryParameter("cid")}&ctk=${link.getQueryParameter("ctk")}")
            .openConnection() as HttpURLConnection
        list.setRequestProperty("X-Api-Key", "simplistic-demo-key")
        assertEquals(200, list.responseCode)
    }
}
