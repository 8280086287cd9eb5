/*
 * Pays for the cart with Google Pay from the cart screen. The stubbed wallet's PayHelper first
 * closes with no result, then returns a confirmed buyer. The test builds the order review from the
 * intent the cart starts, changes the shipping rate and submits the order. It then passes the
 * review's result back to the cart and checks the completion dialog and the emptied cart. Store,
 * cart and checkout are reset before the test, and openCart() supplies the bag with the google_pay
 * integration enabled.
 */
package co.belvirex.app.cart

import android.app.Activity
import android.widget.Spinner
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.checkout.modules.revieworder.ReviewOrderActivity
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import com.google.android.gms.identity.intents.model.UserAddress
import com.shopify.buy3.pay.PayHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Google Pay from the cart screen: the wallet, the order review and the paid checkout. */
@RunWith(RobolectricTestRunner::class)
class GooglePayCheckoutTest {

    @Before
    fun setUp() {
        StoreTestSupport.loadStore()
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    @After
    fun tearDown() {
        idleUntil { true }
    }

    @Test
    fun aConfirmedWalletPaysTheCartAtTheRateChosenInTheReview() {
        // Opens the two-item bag with the google_pay integration enabled.
        val cart = openCart(enable = "google_pay")
        // A buyer who closes the wallet sheet pays nothing and stays in the cart.
        tap(cart.find(R.id.googlePay))
        // The condition never holds, so the looper runs for as long as idleUntil allows, giving
        // the cancelled wallet time to report.
        idleUntil { false }
        assertNull(shadowOf(cart).nextStartedActivityForResult)

        // Queues a confirmed buyer, address and card for the next wallet request only.
        PayHelper.confirmNextRequest("jane.doe@example.com",
            UserAddress("Jane Doe", "350 Fifth Avenue", "", "New York", "NY", "US", "10118"), "Visa •••• 1111")
        tap(cart.find(R.id.googlePay))
        // peek leaves the intent in place, so the next line can take it and keep its request for
        // receiveResult.
        assertTrue(idleUntil { shadowOf(cart).peekNextStartedActivityForResult() != null })
        val forReview = shadowOf(cart).nextStartedActivityForResult

        val review = Robolectric.buildActivity(ReviewOrderActivity::class.java, forReview.intent).setup().get()
        // The review starts at $124.12 USD with the standard rate.
        assertTrue(idleUntil { review.text(R.id.total) == "$124.12 USD" })
        assertEquals(review.getString(R.string.card_masked, "1111"), review.text(R.id.cardText))
        assertEquals("Jane Doe", review.text(R.id.shippingName))
        // Express shipping instead of the free standard rate: the totals and the charged amount follow.
        review.findViewById<Spinner>(R.id.shippingRateSpinner).setSelection(1)
        // Waits for a new total and for the progress indicator to leave 0, which is View.VISIBLE,
        // meaning the rate change has been recalculated.
        assertTrue(idleUntil { review.text(R.id.total) != "$124.12 USD" && review.find(R.id.progressIndicator).visibility != 0 })
        tap(review.find(R.id.submitOrder))
        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)

        // Hands the review's RESULT_OK back to the cart with no data, which triggers the
        // completion flow.
        shadowOf(cart).receiveResult(forReview.intent, Activity.RESULT_OK, null)
        assertTrue(idleUntil { cart.getString(R.string.checkout_completed_title) in latestDialogTexts() })
        // The completed checkout leaves the cart empty.
        assertEquals(emptyList<Any>(), CartRepository.products)
    }
}
