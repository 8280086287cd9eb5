/*
 * Checks loyalty rules that work without any screen. The first test covers how a failed discount
 * attempt and a failed gift-card attempt are reduced to one reason, and whether that reason
 * deletes the reward. The second runs end to end against the stub store: it logs in, builds a
 * checkout from one cart item and stores reward JSON for the logged-in customer. It then applies
 * codes through LoyaltyRepository and reads back which codes are still waiting. That state lives
 * in repository singletons and preferences, so it carries across calls in the order the test makes
 * them.
 */
package co.belvirex.app.loyalty

import co.belvirex.app.R
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.startStore
import co.belvirex.app.loyalty.models.reward.Reward
import co.belvirex.app.loyalty.utils.enums.LoyaltyDiscountErrorType
import co.belvirex.app.loyalty.utils.exceptions.ApplyLoyaltyRewardException
import co.belvirex.app.loyalty.utils.repositories.LoyaltyRepository
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import com.google.gson.Gson
import com.shopify.buy3.Storefront.CheckoutErrorCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyRulesTest {

    @After
    fun tearDown() {
        // The condition already holds, so no result is waited on; the call only gives pending
        // main-looper work a chance to run before the next test starts.
        idleUntil { true }
    }

    @Test
    fun checkoutErrorsOfBothAttemptsNarrowDownToOneMessage() {
        // narrow wraps the discount error code in a UserException and passes the gift-card failure
        // unchanged, so each case states only the two inputs.
        fun narrow(discount: CheckoutErrorCode, giftCard: Exception) =
            LoyaltyDiscountErrorType.narrowDownErrors(UserException(errorCode = discount), giftCard)
        // The code is unknown as a discount but is a gift card that is used up, so the gift-card
        // reason wins: BALANCE_DEPLETED.
        assertEquals(LoyaltyDiscountErrorType.BALANCE_DEPLETED,
            narrow(CheckoutErrorCode.DISCOUNT_NOT_FOUND, UserException(errorCode = CheckoutErrorCode.GIFT_CARD_DEPLETED)))
        // A disabled discount outweighs a gift card that does not exist: REWARD_DISABLED.
        assertEquals(LoyaltyDiscountErrorType.REWARD_DISABLED,
            narrow(CheckoutErrorCode.DISCOUNT_DISABLED, UserException(errorCode = CheckoutErrorCode.GIFT_CARD_NOT_FOUND)))
        // A gift-card failure with no checkout error code, such as a plain exception, yields no
        // reason at all, so the result is null.
        assertNull(narrow(CheckoutErrorCode.DISCOUNT_NOT_FOUND, Exception("offline")))
        // Only a depleted balance deletes the reward; a disabled reward is kept, giving true then
        // false.
        assertEquals(listOf(true, false), listOf(LoyaltyDiscountErrorType.BALANCE_DEPLETED,
            LoyaltyDiscountErrorType.REWARD_DISABLED).map { LoyaltyDiscountErrorType.shouldDeleteReward(it) })
    }

    @Test
    fun redeemedCodesAreKeptPerCustomerThroughLogoutAndAnInvalidOneIsDropped() {
        startStore()
        logIn()
        val product = StoreTestSupport.product("linen-wrap-dress")
        CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, {})
        // The checkout is created asynchronously after the first item is added, and codes can only
        // be applied once it exists.
        assertTrue(idleUntil { CheckoutRepository.checkout != null })
        val giftCard = Reward(7, "Gift card", 900, "fixed_amount").apply { redeemedCode = "GIFTCARD250XYZ" }
        val unknown = Reward(8, "Old reward", 500, "fixed_amount").apply { redeemedCode = "SMILE-GONE0000" }
        // Both rewards are stored as JSON under the logged-in customer's email, so the repository
        // reads them back as if they had been saved earlier.
        PreferencesHelper.unclaimedRewardsJsons = mapOf("jane.doe@example.com" to listOf(giftCard, unknown).map { Gson().toJson(it) })
        // apply turns the success and failure callbacks of applyRedeemedReward into a Result:
        // success carries Unit, and failure carries whatever error was passed to ko.
        fun apply(reward: Reward) = await<Unit> { ok, ko -> LoyaltyRepository.applyRedeemedReward(reward, { ok(Unit) }, ko) }
        // unclaimed lists the codes of the stored rewards that have not been applied, for
        // whichever customer is logged in at the time of the call.
        fun unclaimed() = LoyaltyRepository.unappliedUnclaimedRewards.map { it.redeemedCode }

        // Neither a discount nor a gift card: the code is invalid and is forgotten.
        assertEquals(R.string.reward_code_invalid, (apply(unknown).exceptionOrNull() as ApplyLoyaltyRewardException).errorMessageRes)
        assertEquals(listOf("GIFTCARD250XYZ"), unclaimed())
        // A gift card: applied as one, and remembered as the applied reward.
        apply(giftCard).getOrThrow()
        assertEquals(1, CheckoutRepository.checkout!!.appliedGiftCards.size)
        assertEquals("GIFTCARD250XYZ", LoyaltyRepository.appliedReward?.redeemedCode)
        assertEquals(emptyList<String>(), unclaimed())
        // After logout the code waits for the same customer only, no longer applied.
        PreferencesHelper.logout()
        // A different customer sees none of the first customer's stored codes.
        logIn("alex.smith@example.com", "secret456")
        assertEquals(emptyList<String>(), unclaimed())
        logIn()
        // Logging back in keeps the stored code but does not restore it as applied, so it is
        // listed as waiting again.
        assertNull(LoyaltyRepository.appliedReward)
        assertEquals(listOf("GIFTCARD250XYZ"), unclaimed())
    }
}
