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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyRulesTest {

    @After
    fun tearDown() {
        idleUntil { true }
    }

    private fun error(code: CheckoutErrorCode) = UserException(errorCode = code)

    @Test
    fun checkoutErrorsOfBothAttemptsNarrowDownToOneMessage() {
        val narrow = LoyaltyDiscountErrorType.Companion::narrowDownErrors
        assertEquals(LoyaltyDiscountErrorType.BALANCE_DEPLETED,
            narrow(error(CheckoutErrorCode.DISCOUNT_NOT_FOUND), error(CheckoutErrorCode.GIFT_CARD_DEPLETED)))
        assertEquals(LoyaltyDiscountErrorType.REWARD_EXPIRED,
            narrow(error(CheckoutErrorCode.DISCOUNT_EXPIRED), error(CheckoutErrorCode.GIFT_CARD_NOT_FOUND)))
        // Invalid only when both attempts say so; unknown failures are not narrowed.
        assertNull(narrow(error(CheckoutErrorCode.DISCOUNT_NOT_FOUND), Exception("offline")))
        assertTrue(LoyaltyDiscountErrorType.shouldDeleteReward(LoyaltyDiscountErrorType.REWARD_EXPIRED))
        assertFalse(LoyaltyDiscountErrorType.shouldDeleteReward(LoyaltyDiscountErrorType.REWARD_DISABLED))
    }

    @Test
    fun redeemedCodesAreKeptPerCustomerThroughLogoutAndAnInvalidOneIsDropped() {
        startStore()
        logIn()
        val product = StoreTestSupport.product("linen-wrap-dress")
        CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, {})
        assertTrue(idleUntil { CheckoutRepository.checkout != null })
        val giftCard = Reward(7, "Gift card", 900, "fixed_amount").apply { redeemedCode = "GIFTCARD250XYZ" }
        val unknown = Reward(8, "Old reward", 500, "fixed_amount").apply { redeemedCode = "SMILE-GONE0000" }
        PreferencesHelper.unclaimedRewardsJsons = mapOf("jane.doe@example.com" to listOf(giftCard, unknown).map { Gson().toJson(it) })

        // Neither a discount nor a gift card: the code is invalid and is forgotten.
        val failure = await<Unit> { ok, ko -> LoyaltyRepository.applyRedeemedReward(unknown, { ok(Unit) }, ko) }.exceptionOrNull()
        assertEquals(R.string.reward_code_invalid, (failure as ApplyLoyaltyRewardException).errorMessageRes)
        assertEquals(listOf("GIFTCARD250XYZ"), LoyaltyRepository.unappliedUnclaimedRewards.map { it.redeemedCode })

        // Not a discount code, but a gift card: applied as one, and remembered as the applied reward.
        await<Unit> { ok, ko -> LoyaltyRepository.applyRedeemedReward(giftCard, { ok(Unit) }, ko) }.getOrThrow()
        assertEquals(1, CheckoutRepository.checkout!!.appliedGiftCards.size)
        assertEquals("GIFTCARD250XYZ", LoyaltyRepository.appliedReward?.redeemedCode)
        assertTrue(LoyaltyRepository.unappliedUnclaimedRewards.isEmpty())

        // After logout the code waits for the same customer only; the applied mark is gone.
        PreferencesHelper.logout()
        logIn("alex.smith@example.com", "secret456")
        assertTrue(LoyaltyRepository.unappliedUnclaimedRewards.isEmpty())
        logIn()
        assertNull(LoyaltyRepository.appliedReward)
        assertEquals(listOf("GIFTCARD250XYZ"), LoyaltyRepository.unappliedUnclaimedRewards.map { it.redeemedCode })
    }
}
