/*
 * Robolectric tests of the store locator, opened in two ways: from the cart to choose a pick-up
 * store for the checkout, and from the Locations tab to search stores and set a favourite. The
 * helpers read the screen as a user sees it: `names` and `row` lay out the list, and `map`
 * switches to the map page and returns its marker-holding fragment shadow. `locatorFromTheCart`
 * builds a cart and checkout only once per test, so it can be called again to open a second
 * locator on the same checkout. `tearDown` clears the selected store so the next test starts
 * shipping to an address.
 */
package co.belvirex.app.storeLocator

import co.belvirex.app.utils.repositories.storelocator.StoreLocatorRepository
import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.openTab
import co.belvirex.app.account.startStore
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.storeLocator.modules.StoreLocatorActivity
import co.belvirex.app.storeLocator.modules.StoreLocatorMapFragment
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.stubserver.ShadowSupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {

    /** Back to shipping to the customer, as the cart's "ship to me" does, so later tests ship to an address. */
    @After
    fun tearDown() {
        // The empty callbacks ignore the answer, and `idleUntil { true }` returns after a single
        // idle of the main looper, enough for the reset to post its work before the next test.
        StoreLocatorRepository.updateSelectedStore(null, {}, {})
        StoreTestSupport.idleUntil { true }
    }

    /**
     * The list is measured and laid out at a fixed size so that every adapter position has a bound
     * view holder; the names come back in adapter order.
     */
    private fun names(root: View): List<String> = root.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.nameLabel).text.toString() }
    }

    /**
     * A name not in the list gives index -1, which no holder has, so the `!!` throws and the test
     * fails at the lookup.
     */
    private fun row(root: View, name: String) = root.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        list.findViewHolderForAdapterPosition(names(root).indexOf(name))!!.itemView
    }

    /** The map stand-in behind the Map tab of this store locator fragment. */
    private fun map(locator: Fragment): ShadowSupportMapFragment {
        // Page 1 of the pager is selected before the page's fragment is looked up among the
        // locator's child fragments.
        locator.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val page = locator.childFragmentManager.fragments.first { it is StoreLocatorMapFragment }
        // The returned map is only handed back once it has at least one marker, so callers can
        // read `markers` straight away.
        return Shadow.extract<ShadowSupportMapFragment>(page.childFragmentManager.findFragmentByTag("mapFragment")!!)
            .also { map -> assertTrue(idleUntil { map.markers.isNotEmpty() }) }
    }

    /** Jane's cart with a tee and its checkout, then the store locator as the cart opens it. */
    private fun locatorFromTheCart(): StoreLocatorActivity {
        // A second call in the same test finds the checkout already made and skips straight to
        // building a new locator activity on it.
        if (CheckoutRepository.checkout == null) {
            startStore()
            logIn()
            val product = StoreTestSupport.product("classic-cotton-tee")
            CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, { throw it })
            StoreTestSupport.idleUntil { CheckoutRepository.checkout != null }
        }
        val intent = AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        // `setup()` takes the activity through create, start and resume, so its views exist when
        // the test reads them.
        return Robolectric.buildActivity(StoreLocatorActivity::class.java, intent).setup().get()
    }

    /**
     * Relies on the locator fragment being the first fragment the activity holds.
     */
    private fun FragmentActivity.locator() = supportFragmentManager.fragments.first()

    @Test
    fun aPickUpStoreChosenInTheListOrOnTheMapBecomesTheCheckoutsAddress() {
        val fromList = locatorFromTheCart()
        // Only stores with in-store pick-up are offered.
        assertEquals(listOf("Belvirex Downtown"), names(fromList.window.decorView))
        // Tapping the row picks the store: the locator finishes with RESULT_OK and the store's
        // street becomes the checkout's shipping street.
        row(fromList.window.decorView, "Belvirex Downtown").performClick()
        assertTrue(idleUntil { fromList.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(fromList).resultCode)
        assertEquals("120 King St W", CheckoutRepository.checkout!!.shippingAddress!!.street)

        val fromMap = locatorFromTheCart()
        val map = map(fromMap.locator())
        assertEquals(listOf("Belvirex Downtown"), map.markers.map { it.title })
        // With a single marker, the camera is expected to be centred on it.
        assertEquals(map.markers[0].position, map.cameraTarget)
        // Opened from the cart, tapping the info window chooses the store just as tapping the row
        // did.
        map.tapInfoWindow("Belvirex Downtown")
        assertTrue(idleUntil { fromMap.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(fromMap).resultCode)
    }

    @Test
    fun theLocationsTabSearchesNearAPlaceAndTogglesTheFavouriteStoreFromARowOrTheMap() {
        startStore()
        val main = openTab(MenuDestination.LOCATIONS.asString)
        val locator = main.supportFragmentManager.findFragmentById(co.belvirex.app.R.id.container)!!
        val root = locator.requireView()
        // Outside the cart flow both stores are listed, including one marked as temporarily
        // closed.
        assertEquals(listOf("Belvirex Downtown", "Belvirex Uptown"), names(root))
        assertTrue(row(root, "Belvirex Uptown").findViewById<View>(R.id.temporarilyClosedLabel).isShown)

        fun search(query: String, expected: List<String>) {
            // Typing alone does not search; the IME search action triggers it, and the query is
            // the assertion message so a failing step names itself.
            root.findViewById<EditText>(R.id.searchEditText).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(query, idleUntil { names(root) == expected })
        }
        // A place with no store near it empties the list and shows the empty-state view.
        search("Mississauga", emptyList())
        assertTrue(root.findViewById<View>(R.id.viewEmptyState).isShown)
        // Thornhill lies 12 km from Uptown and 19 km from Downtown.
        search("Thornhill", listOf("Belvirex Uptown"))
        // A query of spaces only brings back the full list, as with no query.
        search("  ", listOf("Belvirex Downtown", "Belvirex Uptown"))

        // The same heart button sets the favourite on the first click and clears it on the second.
        val heart = row(root, "Belvirex Uptown").findViewById<View>(R.id.favoriteButton)
        heart.performClick()
        assertTrue(idleUntil { PreferencesHelper.favoriteStore?.name == "Belvirex Uptown" })
        heart.performClick()
        assertTrue(idleUntil { PreferencesHelper.favoriteStore == null })

        val map = map(locator)
        // Opened from the Locations tab, tapping the info window toggles the favourite instead of
        // choosing the store, and a second tap clears it.
        map.tapInfoWindow("Belvirex Uptown")
        assertTrue(idleUntil { PreferencesHelper.favoriteStore?.name == "Belvirex Uptown" })
        map.tapInfoWindow("Belvirex Uptown")
        assertTrue(idleUntil { PreferencesHelper.favoriteStore == null })
    }
}
