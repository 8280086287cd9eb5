/*
 * Exercises the reward picker dialog that opens from the balance in the cart toolbar.
 * cartWithCheckout starts the store, logs in, empties the cart and checkout, adds one dress, waits
 * for the checkout and opens the cart. openRewards then taps the balance and waits until the
 * dialog lists three rewards. The choreographer is paused and frames are drawn only by moving the
 * clock, because the balance's animation never ends and would otherwise keep producing frames. One
 * test redeems a reward and checks the points, code, total and reopened state; the other checks
 * that a small balance locks everything.
 */
package co.belvirex.app.loyalty

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.startStore
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyRewardsDialogFragmentTest {

    @After
    fun tearDown() {
        // The condition holds at once, so nothing is awaited; pending main-looper work gets a
        // chance to run before the shared state is reset.
        idleUntil { true }
        // hasRewardToApplyLiveData belongs to a singleton, so a value set during a test would
        // otherwise reach later tests.
        LoyaltyRepository.hasRewardToApplyLiveData.value = false
        // The choreographer pause applies to the whole test environment; unpausing restores normal
        // frame drawing for other tests.
        ShadowChoreographer.setPaused(false)
    }

    /** Draws the next frames; the balance's pulsing dot is endless, so frames run only as the clock moves on. */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The customer's cart with a checkout of one dress, as the cart icon opens it. */
    private fun cartWithCheckout(email: String, password: String): CartActivity {
        startStore()
        logIn(email, password)
        // Clearing both repositories drops any cart and checkout left by an earlier test, so the
        // checkout holds only the dress added next.
        CartRepository.clear()
        CheckoutRepository.clear()
        val product = StoreTestSupport.product("linen-wrap-dress")
        CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, {})
        assertTrue(idleUntil { CheckoutRepository.checkout != null })
        // The choreographer is paused before the cart opens, so its endless animation starts
        // already under manually advanced frames.
        ShadowChoreographer.setPaused(true)
        val intent = AddressableActivities.CART_ACTIVITY.getIntentFor(RuntimeEnvironment.getApplication().packageName)
        return Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
    }

    /** Taps the balance in the cart's toolbar and waits for the dialog's rewards. */
    private fun openRewards(cart: CartActivity): MyRewardsDialogFragment {
        // The balance gets its click listener only after it has loaded, so frames are drawn on
        // every try until the listener is there.
        assertTrue(idleUntil { frames(); cart.findViewById<View>(R.id.chooseReward)?.hasOnClickListeners() == true })
        cart.findViewById<View>(R.id.chooseReward).performClick()
        var dialog: MyRewardsDialogFragment? = null
        assertTrue(idleUntil {
            frames()
            dialog = cart.supportFragmentManager.findFragmentByTag("dialog_fragment_choose_reward") as? MyRewardsDialogFragment
            // The dialog is added through a fragment transaction and fills its list later; three
            // bound rows mean the rewards have arrived.
            dialog?.view?.findViewById<RecyclerView>(R.id.purchasableRewardsRecyclerView)?.childCount == 3
        })
        return dialog!!
    }

    private fun MyRewardsDialogFragment.row(i: Int) = requireView().findViewById<RecyclerView>(R.id.purchasableRewardsRecyclerView).getChildAt(i)

    private fun MyRewardsDialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun redeemingARewardAppliesItsCodeToTheCheckoutAndDeductsThePoints() {
        val cart = cartWithCheckout("alex.smith@example.com", "secret456")
        val dialog = openRewards(cart)
        // The balance and total are read before redeeming, so the deductions can be compared
        // afterwards.
        val points = LoyaltyRepository.pointsBalanceLiveData.value!!
        val total = CheckoutRepository.checkout!!.totalPrice!!
        // Picking the first row is what enables the apply button.
        dialog.row(0).performClick()
        frames()
        val apply = dialog.requireView().findViewById<Button>(R.id.applyRewardButton)
        assertTrue(apply.isEnabled)
        apply.performClick()

        assertTrue(idleUntil { frames(); !dialog.isAdded })
        // Redeeming the first reward costs 500 points, and the dialog closes on success.
        assertEquals(points - 500, LoyaltyRepository.pointsBalanceLiveData.value)
        val code = CheckoutRepository.appliedDiscountsAsString
        // The applied code is passed as the assertion message, so a failure shows what was
        // actually applied.
        assertTrue(code, code.startsWith("SMILE-"))
        // The reward takes 5.00 off the checkout total.
        assertEquals(total - BigDecimal("5.00"), CheckoutRepository.checkout!!.totalPrice)
        // The toolbar balance follows the deduction without reopening the cart.
        assertEquals("${points - 500}", cart.findViewById<TextView>(R.id.balanceTextView).text.toString())

        // Opened again: the applied reward shows in the banner, and no other one can be picked.
        val again = openRewards(cart)
        assertEquals("\$5 off applied with code $code", again.text(R.id.appliedRewardTextView))
        // Once a reward is applied, every row is unclickable, so a second one cannot be chosen.
        assertEquals(listOf(false, false, false), (0..2).map { again.row(it).isClickable })
    }

    @Test
    fun withTooFewPointsEveryRewardIsLocked() {
        // This customer has 300 points, which is too few for any of the three rewards.
        val dialog = openRewards(cartWithCheckout("jane.doe@example.com", "password123"))
        val rows = (0..2).map { dialog.row(it) }
        assertEquals(listOf(false, false, false), rows.map { it.isClickable })
        assertTrue(rows.all { it.findViewById<View>(R.id.lockImageView).visibility == View.VISIBLE })
        // With no row selectable, the apply button stays disabled.
        assertFalse(dialog.requireView().findViewById<Button>(R.id.applyRewardButton).isEnabled)
        assertEquals("Your balance: 300 points", dialog.text(R.id.yourBalanceTextView))
    }
}
