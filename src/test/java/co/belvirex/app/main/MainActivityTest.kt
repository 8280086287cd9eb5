/*
 * Tests the main screen against the stub server. It covers the side menu built from the store's
 * menu settings, the cart icon's count and the confirmation shown before logout. startMain builds
 * the activity from a splash intent. Further helpers read menu titles from the MenuAdapter's
 * entries, scroll a row into view, read the fragment in the container and read the title the
 * toolbar actually draws. The cart and logout tests first prepare a product or a logged-in user,
 * then start the activity.
 */
package co.belvirex.app.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.account.modules.AccountFragment
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.main.main.MainActivity
import co.belvirex.app.main.main.MenuAdapter
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubserver.StubServer
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
    }

    /**
     * Tests that need a fetch or a login before the activity starts pass in an intent they created
     * earlier.
     */
    private fun startMain(intent: Intent = startFromSplash()): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun MainActivity.menuTitles(): List<String?> =
        (findViewById<RecyclerView>(R.id.menuRecyclerView).adapter as MenuAdapter).menuEntries.map { it.settingsMenu.title }

    /** The menu row of [title], scrolled into view. */
    private fun MainActivity.menuRow(title: String): View {
        val menu = findViewById<RecyclerView>(R.id.menuRecyclerView)
        // A missing title gives position -1, which never gets a holder, so the wait below fails.
        val position = menuTitles().indexOf(title)
        menu.scrollToPosition(position)
        var row: View? = null
        assertTrue(idleUntil { menu.findViewHolderForAdapterPosition(position)?.itemView?.also { row = it } != null })
        // The drawn row's title is checked against the one asked for, so a wrong row is not
        // tapped.
        assertEquals(title, row!!.findViewById<TextView>(R.id.titleTextView).text)
        return row!!
    }

    private fun MainActivity.shownFragment() = supportFragmentManager.findFragmentById(R.id.container)

    /** The toolbar's title where it is drawn with room for it, or null. */
    private fun MainActivity.shownTitle(): String? = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).let { bar ->
        bar.children.filterIsInstance<TextView>().firstOrNull { it.text == bar.title && it.isShown && it.width > 0 }?.text?.toString()
    }

    @Test
    fun sideMenuIsTheStoreMenuAndItsEntriesOpenTheirScreens() {
        val main = startMain()
        // The menu is loaded asynchronously, so the titles stay empty until the store's settings
        // arrive.
        assertTrue(idleUntil { main.menuTitles().isNotEmpty() })
        // Every entry of the store's menu has a destination the app knows.
        assertEquals(listOf("Home", "Shop", "Sale", "My Bag", "Orders", "Wish List", "Notifications", "Our Stores", "My Account", "FAQ"), main.menuTitles())

        main.menuRow("Shop").performClick()
        // Waiting for both the fragment and the title guards against checking the title while the
        // old screen is still shown.
        assertTrue(idleUntil { main.shownFragment() is CollectionListFragment && main.shownTitle() == "Shop" })

        // Orders asks to log in first: the account screen opens instead, under its own title.
        main.menuRow("Orders").performClick()
        // Orders requires a login, so the account fragment opens instead under the sign-in title.
        assertTrue(idleUntil { main.shownFragment() is AccountFragment && main.shownTitle() == main.getString(R.string.sign_in) })

        main.menuRow("FAQ").performClick()
        // FAQ is a web page entry, so it starts an activity instead of replacing the fragment.
        val page = shadowOf(main).nextStartedActivity
        assertEquals("co.belvirex.app.webview.WebViewActivity", page.component!!.className)
        assertEquals("http://localhost:1337/static/pages/faq.html", page.getStringExtra("url"))

        main.menuRow("Sale").performClick()
        val collection = shadowOf(main).nextStartedActivity
        // Sale is a collection entry; the collection's id is passed as a string extra.
        assertEquals("300000004", collection.getStringExtra("collection_shopify_id"))
    }

    @Test
    fun cartIconCountsTheCartAndOpensIt() {
        val intent = startFromSplash()
        var product: Storefront.Product? = null
        // The raw id is converted to a product id before the lookup, and the product arrives
        // asynchronously.
        ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId("7000000005"), { product = it }, {})
        assertTrue(idleUntil { product != null })
        val main = startMain(intent)
        // A quantity of 2 on a single line should make the badge read "2".
        CartRepository.addProduct(CartItem(product!!, product!!.variants.edges[0].node, 2), {}, {})
        val cartIcon = main.findViewById<View>(R.id.cartIconView) as android.view.ViewGroup
        // The badge is a visible TextView child of the cart icon; the count updates after the cart
        // changes.
        assertTrue(idleUntil { cartIcon.children.filterIsInstance<TextView>().any { it.visibility == View.VISIBLE && it.text == "2" } })

        cartIcon.performClick()
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutAsksFirstThenLogsOut() {
        val intent = startFromSplash()
        var loggedIn = false
        // The user is logged in before the activity starts, so the account screen shows the logout
        // button.
        UserRepository.authenticateUser("jane.doe@example.com", "password123", { loggedIn = true }, {})
        assertTrue(idleUntil { loggedIn })
        val main = startMain(intent)
        assertTrue(idleUntil { main.menuTitles().isNotEmpty() })
        main.menuRow("My Account").performClick()
        val logout = main.findViewById<View>(R.id.logoutButton)
        assertTrue(idleUntil { logout.visibility == View.VISIBLE })

        logout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button cancels, so the token stays set.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertNotNull(PreferencesHelper.userToken)

        // The clock moves on a second before the logout button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { logout.visibility == View.GONE })
        assertNull(PreferencesHelper.userToken)
    }
}
