/*
 * Tests the product screen on a fixed 360x640 dp xhdpi configuration. Each test opens it by handle
 * or id with a loaded store and waits until the current price shows, as the sign that the product
 * arrived. It then checks the name, prices, reviews and related products, and how option choices
 * drive the add-to-bag button and the cart.
 */
package co.belvirex.app.productdetails

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProductDetailsActivityTest {

    /**
     * Runs before every test, so each test starts with the store loaded.
     */
    @Before
    fun setUp() = ProductScreens.loadStore()

    /**
     * Fills the launch intent through the extras lambda and fails at once if the price never
     * appears.
     */
    private fun open(extras: android.content.Intent.() -> Unit): ProductDetailsActivity =
        ProductScreens.start(ProductDetailsActivity::class.java, extras).also { activity ->
            assertTrue(ProductScreens.waitUntil { activity.text(R.id.itemCurrentPrice).isNotEmpty() })
        }

    private fun ProductDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun productOpenedByHandleShowsNamePriceReviewsAndRelatedProducts() {
        val activity = open { putExtra("product_handle", "linen-wrap-dress") }
        val related = activity.findViewById<RecyclerView>(R.id.relatedProductsRecyclerView)
        // Reviews and related products load after the price, so they need their own wait before
        // the screenshot and the checks.
        assertTrue(ProductScreens.waitUntil { activity.text(R.id.rattingCount).isNotEmpty() && related.adapter?.itemCount == 3 })
        ProductScreens.screenshot(activity, "pdp-linen-wrap-dress")
        // The name line shows the vendor and the title joined by " - ".
        assertEquals("Belvirex - Linen Wrap Dress", activity.text(R.id.itemName))
        assertEquals("$89.00", activity.text(R.id.itemCurrentPrice))
        // With no compare-at price, the struck-out price view is hidden; the sale product below
        // shows it.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.itemPriceCompareAt).visibility)
        assertEquals("35", activity.text(R.id.rattingCount))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reviewsPanel).visibility)
        assertTrue(activity.findViewById<RecyclerView>(R.id.reviewsRecyclerView).adapter!!.itemCount > 0)
    }

    @Test
    fun saleProductOpenedByIdShowsTheCompareAtPrice() {
        val activity = open { putExtra("product_id", RawIdHelper.toProductId("7000000002")) }
        assertEquals("Maison Lune - Floral Midi Dress", activity.text(R.id.itemName))
        assertEquals("$120.00", activity.text(R.id.itemCurrentPrice))
        assertEquals("$150.00", activity.text(R.id.itemPriceCompareAt))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.itemPriceCompareAt).visibility)
    }

    @Test
    fun choosingOptionsSelectsTheVariantAndAddToBagPutsItInTheCart() {
        // The cart is emptied first so the single-entry check at the end holds.
        CartRepository.clear()
        val activity = open { putExtra("product_handle", "linen-wrap-dress") }
        val size = activity.findViewById<Spinner>(R.id.firstProductOptionSpinner)
        val color = activity.findViewById<Spinner>(R.id.secondProductOptionSpinner)
        val addToBag = activity.findViewById<TextView>(R.id.addToBagButton)
        assertTrue(ProductScreens.waitUntil { size.adapter != null && addToBag.isEnabled })

        // XS / Sage has no stock
        size.setSelection(1)
        color.setSelection(2)
        assertTrue(ProductScreens.waitUntil { !addToBag.isEnabled })
        assertEquals(activity.getString(co.belvirex.app.R.string.sold_out), addToBag.text.toString())

        // Size position 2 with Sage is in stock; the cart title shows it as S / Sage.
        size.setSelection(2)
        assertTrue(ProductScreens.waitUntil { addToBag.isEnabled })
        addToBag.performClick()
        // peek leaves the intent queued, so the nextStartedActivity call that follows can still
        // read it.
        assertTrue(ProductScreens.waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals("co.belvirex.app.cart.modules.cart.CartActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf("S / Sage"), CartRepository.products.map { it.variant.title })
        // Adding to the bag opens the cart and closes the product screen.
        assertTrue(activity.isFinishing)
    }
}
