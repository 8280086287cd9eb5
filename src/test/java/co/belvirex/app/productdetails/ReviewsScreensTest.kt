/*
 * Checks the reviews list and the write-review form against the stub store. The helpers product
 * and firstPage call the same data source and repository the app uses, and turn their callbacks
 * into plain return values by polling ProductScreens.waitUntil, so each test gets the data the
 * product screen would hand over. A review posted in the second test is kept by the stub server,
 * so the count is read before and after posting instead of being fixed.
 */
package co.belvirex.app.productdetails

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductReview
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.modules.reviews.ReviewsActivity
import co.belvirex.app.productdetails.modules.writereview.WriteReviewActivity
import co.belvirex.app.productdetails.utils.repositories.productreview.ProductReviewRepository
import co.belvirex.app.utils.customviews.InputFieldView
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReviewsScreensTest {

    @Before
    fun setUp() = ProductScreens.loadStore()

    private fun product(handle: String): Storefront.Product {
        var product: Storefront.Product? = null
        // The error callback does nothing: if the lookup fails, product stays null, the wait runs
        // out and the !! below throws.
        ShopifyProductsDataSource.findProductByHandle(handle, { product = it }, {})
        ProductScreens.waitUntil { product != null }
        return product!!
    }

    /** The first page of the product's reviews, as the product screen loads it. */
    private fun firstPage(product: Storefront.Product): ProductReview {
        var page: ProductReview? = null
        // Page numbers start at 1.
        ProductReviewRepository.fetchProductReviews(RawIdHelper.rawId(product), 1, { page = it })
        ProductScreens.waitUntil { page != null }
        return page!!
    }

    @Test
    fun allReviewsLoadTheFollowingPagesOnScrollUntilTheTotal() {
        val product = product("linen-wrap-dress")
        val firstPage = firstPage(product)
        assertEquals(30, firstPage.reviews.size)
        assertEquals(35, firstPage.total)

        val activity = ProductScreens.start(ReviewsActivity::class.java) {
            putExtra("product_with_reviews", ProductWithReview(product, firstPage))
        }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // 31 rows for 30 reviews: the list shows one row beyond the reviews it holds, and after
        // page 2 this becomes 36 for 35.
        assertTrue(ProductScreens.waitUntil { list.adapter?.itemCount == 31 })
        ProductScreens.screenshot(activity, "reviews-linen-wrap-dress")

        // Each round scrolls 2000 px before checking, so the end of the list is reached and page 2
        // is asked for.
        assertTrue(ProductScreens.waitUntil { list.scrollBy(0, 2000); list.adapter?.itemCount == 36 })
        // page 2 follows page 1: all 35 reviews, none twice
        val shown = (activity.intent.getSerializableExtra("product_with_reviews") as ProductWithReview).productReview.reviews
        assertEquals(35, shown.map { it.reviewerName }.distinct().size)

        // at the total no further page is asked for
        repeat(5) { list.scrollBy(0, 2000); ProductScreens.waitUntil { true }; Thread.sleep(100) }
        assertEquals(36, list.adapter?.itemCount)
    }

    private fun latestDialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun writeReviewChecksTheFieldsInOrderThenPostsAndTheReviewIsListed() {
        val product = product("classic-cotton-tee")
        val before = firstPage(product).total
        val activity = ProductScreens.start(WriteReviewActivity::class.java) {
            putExtra("product_review", 4f)
            putExtra("product", product)
        }
        // Fills the form, taps submit and returns the message of the dialog that answers; the
        // message field gets the same text on every call.
        fun fill(name: String, email: String, title: String): String? {
            activity.findViewById<InputFieldView>(R.id.nameInputField).text = name
            activity.findViewById<InputFieldView>(R.id.emailInputField).text = email
            activity.findViewById<InputFieldView>(R.id.titleInputField).text = title
            activity.findViewById<InputFieldView>(R.id.messageInputField).text = "Soft and true to size."
            // Clearing the recorded dialogs lets the wait below see only the dialog this tap
            // opens.
            ShadowDialog.reset()
            // the submit button ignores taps that follow each other within 600 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            activity.findViewById<android.view.View>(R.id.submitButton).performClick()
            ProductScreens.waitUntil { ShadowDialog.getLatestDialog() != null }
            return latestDialogMessage()
        }
        // The checks go one field at a time: a name of only a space counts as empty, then an empty
        // email, then an email with nothing after the at sign, then a title of only a space; each
        // call fills the earlier fields so only the next check can fail.
        assertEquals(activity.getString(co.belvirex.app.R.string.empty_name_error), fill(" ", "", ""))
        assertEquals(activity.getString(co.belvirex.app.R.string.empty_email_error), fill("Jane", "", ""))
        assertEquals(activity.getString(co.belvirex.app.R.string.invalid_email_error), fill("Jane", "jane@", ""))
        assertEquals(activity.getString(co.belvirex.app.R.string.review_title_error), fill("Jane", "jane.doe@example.com", " "))
        ProductScreens.screenshot(activity, "write-review-error")

        assertEquals(activity.getString(co.belvirex.app.R.string.review_title_success), fill("Jane", "jane.doe@example.com", "Great tee"))
        // The review is read back from the first page: the total grows by one and the new review
        // comes first, carrying the rating passed in the intent.
        val after = firstPage(product)
        assertEquals(before + 1, after.total)
        assertEquals("Jane", after.reviews.first().reviewerName)
        assertEquals(4f, after.reviews.first().rating)
        assertEquals("Great tee", after.reviews.first().title)
    }
}
