/*
 * Exercises the product screen's side jobs against several stores. These cover links to images,
 * pages, sharing and related products, and the wish list and back-in-stock flows for guests and
 * customers. They also cover other-colour and size-range products and the purchase-option dialog
 * for subscription products. Each test loads its store first, and open starts the screen by handle
 * and can pick a size. The range test restores the shared configuration it changes in a finally
 * block.
 */
package co.belvirex.app.productdetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.account.logIn
import co.belvirex.app.account.nextStarted
import co.belvirex.app.account.startStore
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.stubserver.AnalyticsRoutes
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The product screen's jobs that open other screens, the wish list, back-in-stock notices and Recharge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductDetailsJobsTest {

    /**
     * Runs what is left on the main looper after each test so pending tasks don't spill into the
     * next test.
     */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(handle: String, size: Int? = null): ProductDetailsActivity =
        ProductScreens.start(ProductDetailsActivity::class.java) { putExtra("product_handle", handle) }.also { pdp ->
            assertTrue(idleUntil { pdp.findViewById<TextView>(R.id.itemCurrentPrice).text.isNotEmpty() })
            size?.let { pdp.findViewById<Spinner>(R.id.firstProductOptionSpinner).setSelection(it) }
            // Lets the screen react to the size selection before the caller reads its buttons.
            shadowOf(Looper.getMainLooper()).idle()
        }

    private fun ProductDetailsActivity.view(id: Int): View = findViewById(id)

    /**
     * The related-product and colour links pass the whole product as a serializable extra; the
     * cast throws when the extra is missing.
     */
    private fun Intent.product() = getSerializableExtra("product") as Storefront.Product

    /**
     * The latest dialog must be an appcompat AlertDialog, and which is a DialogInterface button
     * constant.
     */
    private fun clickDialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun imageSizeGuideShippingShareAndRelatedProductOpenTheirScreens() {
        ProductScreens.loadStore()
        val pdp = open("linen-wrap-dress")
        // This store keeps its wish list on Simplistic.
        assertEquals(View.VISIBLE, pdp.view(R.id.favoriteContainer).visibility)
        val images = pdp.findViewById<RecyclerView>(R.id.recyclerView)
        // Image rows appear only after the adapter binds, so the wait is on the child count.
        assertTrue(idleUntil { images.childCount > 0 })
        images.getChildAt(0).performClick()
        // Tapping an image opens a screen whose url extra is the image's address.
        assertEquals("http://localhost:1337/static/shopify/sand.png", nextStarted(pdp)!!.getStringExtra("url"))

        pdp.view(R.id.sizeGuideButton).performClick()
        nextStarted(pdp)!!.run {
            assertEquals("co.belvirex.app.webview.WebViewActivity", component!!.className)
            assertEquals("http://localhost:1337/static/pages/size-guide.html" to "SIZE GUIDE", getStringExtra("url") to getStringExtra("title"))
        }
        pdp.view(R.id.shippingInfoButton).performClick()
        assertEquals("http://localhost:1337/static/pages/shipping.html", nextStarted(pdp)!!.getStringExtra("url"))

        // The share action comes from the options menu, so a menu item with that id is fed in
        // directly.
        pdp.onOptionsItemSelected(RoboMenuItem(R.id.shareProduct))
        // The started intent is a chooser; the shared text sits in the intent it wraps.
        val shared = nextStarted(pdp)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.startsWith("http") && shared.endsWith("/products/linen-wrap-dress"))

        val related = pdp.findViewById<RecyclerView>(R.id.relatedProductsRecyclerView)
        assertTrue(idleUntil { related.childCount > 0 })
        related.getChildAt(0).performClick()
        // The related product opens with its product object, and the current screen closes.
        assertEquals("floral-midi-dress", nextStarted(pdp)!!.product().handle)
        assertTrue(pdp.isFinishing)
    }

    @Test
    fun favouriteAsksAGuestToSignInAndKeepsACustomersChoiceInTheWishList() {
        startStore("UrbPlnt002")
        // The wish list is cleared first so the later check sees only this test's product.
        WishListRepository.clearData()
        val guest = open("cargo-jogger")
        // A guest gets an overlay over a disabled heart, and tapping the overlay shows the sign-in
        // prompt.
        assertTrue(idleUntil { guest.view(R.id.notLoggedClick).visibility == View.VISIBLE })
        assertFalse(guest.view(R.id.favoriteButton).isEnabled)
        guest.view(R.id.notLoggedClick).performClick()
        assertTrue(idleUntil { "Create a Belvirex account to save your favorites." in latestDialogTexts() })
        ShadowDialog.getLatestDialog().dismiss()

        logIn("maya.chen@example.com", "urbanplanet1")
        val customer = open("cargo-jogger")
        val heart = customer.view(R.id.favoriteButton)
        assertEquals(View.GONE, customer.view(R.id.notLoggedClick).visibility)
        // The first tap saves the product to the local wish list, and the second removes it again.
        heart.performClick()
        assertTrue(idleUntil { PreferencesHelper.localWishlist.items.map { it.productId } == listOf("7100000002") })
        heart.performClick()
        assertTrue(idleUntil { PreferencesHelper.localWishlist.items.isEmpty() })
    }

    @Test
    fun notifyWhenAvailableAsksAGuestToSignInAndSubscribesACustomer() {
        startStore("UrbPlnt002")
        // Size XS of the joggers is out of stock.
        val guest = open("cargo-jogger", size = 1)
        // An out-of-stock size replaces the bag and pay buttons with the notify button and its
        // text.
        assertTrue(guest.view(R.id.notifyWhenAvailableButton).isShown && guest.view(R.id.notifyTextView).isShown)
        assertFalse(guest.view(R.id.addToBagButton).isShown || guest.view(R.id.googlePayButton).isShown)
        guest.view(R.id.notifyWhenAvailableButton).performClick()
        assertTrue(idleUntil { "Create an account or sign in" in latestDialogTexts() })
        // Confirming the prompt sends the guest to the sign-in screen.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("co.belvirex.app.account.modules.userauthentication.UserAuthenticationActivity",
            nextStarted(guest)!!.component!!.className)

        logIn("maya.chen@example.com", "urbanplanet1")
        // Cleared so that only events sent by this customer's subscription are searched below.
        AnalyticsRoutes.clear()
        val customer = open("cargo-jogger", size = 1)
        customer.view(R.id.notifyWhenAvailableButton).performClick()
        assertTrue(idleUntil { "We will let you know when this item is back in stock." in latestDialogTexts() })
        // The subscription is also reported as an analytics event that carries the chosen
        // variant's raw id.
        assertTrue(idleUntil {
            AnalyticsRoutes.received("sailthru").any { it.event == "Back In Stock Subscribed" && it.properties!!["variant_id"].asString == "41000000011" }
        })
        // A size in stock goes to the bag instead.
        customer.findViewById<Spinner>(R.id.firstProductOptionSpinner).setSelection(2)
        // Picking an in-stock size re-enables the bag button and hides the notify button.
        assertTrue(idleUntil { customer.view(R.id.addToBagButton).isEnabled })
        assertEquals(View.GONE, customer.view(R.id.notifyWhenAvailableButton).visibility)
    }

    @Test
    fun otherColourAndOtherSizeRangeOpenTheirProducts() {
        TestStore.load("BvxStore01")
        // The loaded app record is shared configuration, so the store name changed below is put
        // back in finally for later tests.
        val app = BelvirexConfiguration.app!!
        try {
            // A store with the colour search.
            app.shopifyStore = "teddyblakestore"
            val trousers = open("wide-leg-trousers")
            val colours = trousers.findViewById<Spinner>(R.id.productColorsSpinner)
            // The colours spinner lists two products, one of which is the product on screen.
            assertTrue(idleUntil { colours.adapter?.count == 2 })
            // Picks whichever entry is not the product on screen; selecting it opens that product.
            colours.setSelection((0..1).first { (colours.adapter.getItem(it) as Storefront.Product).handle != "wide-leg-trousers" })
            assertEquals("wide-leg-trousers-plus", nextStarted(trousers)!!.product().handle)

            // The store whose products come in plus / misses / petite versions.
            app.shopifyStore = "dressbarnonline-dev"
            val misses = open("wide-leg-trousers")
            // The range links live in their own list inside the sister-products view and pass a
            // handle rather than a product object.
            val ranges = misses.view(R.id.sisterProductsView).findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(idleUntil { ranges.childCount == 2 })
            // Plus comes first.
            ranges.getChildAt(0).performClick()
            assertEquals("wide-leg-trousers-plus", nextStarted(misses)!!.getStringExtra("product_handle"))
            // Opening another range closes the current screen.
            assertTrue(misses.isFinishing)
        } finally {
            app.shopifyStore = "belvirex-demo"
        }
    }

    @Test
    fun subscriptionProductAsksForThePurchaseOptionBeforeTheBag() {
        // Loads the store with two integrations switched on; the checks below expect the
        // subscription view and the pay button to show with them.
        TestStore.load("BvxStore01", TestStore.integration("recharge"), TestStore.integration("google_pay"))
        RechargeRepository.init()
        // The subscription data for the product must be in place before the screen opens.
        assertTrue(idleUntil { RechargeRepository.getProduct("7000000005") != null })
        CartRepository.clear()
        val tee = open("classic-cotton-tee", size = 2)
        assertTrue(idleUntil { tee.view(R.id.addToBagButton).isEnabled })
        assertEquals(View.VISIBLE, tee.view(R.id.subscriptionView).visibility)
        assertEquals(View.VISIBLE, tee.view(R.id.googlePayButton).visibility)

        tee.view(R.id.addToBagButton).performClick()
        assertTrue(idleUntil { latestDialogTexts().containsAll(listOf("One-time purchase", "Every 4 week")) })
        // With purchase options, the bag button only opens the dialog, so nothing is in the cart
        // yet.
        assertTrue(CartRepository.products.isEmpty())
        val options = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view, so one is built from the adapter for position 2; that
        // choice adds the item as a subscription every 4 weeks.
        options.performItemClick(options.adapter.getView(2, null, options), 2, 2L)
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", nextStarted(tee)!!.component!!.className)
        // Exactly one cart entry, carrying the subscription type and an interval of 4.
        CartRepository.products.single().rechargeProduct!!.run {
            assertEquals(PurchaseType.SUBSCRIPTION to 4, selectedPurchaseType to selectedIntervalFrequency)
        }
    }
}
