/*
 * Runs a checkout the way the cart and checkout screens do. Products added to the cart start a
 * checkout in the background, and the repository's callbacks are then awaited for discount codes,
 * gift cards and a shipping address. StoreTestSupport.await turns an ok/error callback pair into a
 * Result, so getOrThrow asserts success and exceptionOrNull captures a refusal. Totals are read
 * both from returned values and from CheckoutRepository's kept checkout, which each successful
 * call updates. Cart and checkout are singletons, cleared in setUp before each test.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.shopify.buy3.Storefront.CheckoutErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CheckoutRepositoryTest {

    @Before
    fun setUp() {
        StoreTestSupport.loadStore()
        CartRepository.clear()
        CheckoutRepository.clear()
    }

    /** Delivers what the repositories posted, so no value is left pending for the next test. */
    @After
    fun tearDown() = StoreTestSupport.idleUntil { true }

    /** Fills the cart as the product screen does and creates the checkout as the cart screen does. */
    private fun checkoutOf(vararg handles: String): Checkout {
        // Each product's first variant is added once, so the checkout holds one of each.
        handles.map { StoreTestSupport.product(it) }.forEach { product ->
            CartRepository.addProduct(CartItem(product, product.variantsObjects!![0]), {}, { fail(it.message) })
        }
        // The cart's change starts the checkout in the background; the cart screen's button then gets it.
        StoreTestSupport.idleUntil { CheckoutRepository.checkout != null }
        return await<Checkout> { ok, ko -> CheckoutRepository.checkout(ok, ko) }.getOrThrow()
    }

    @Test
    fun checkoutFromTheCartTakesADiscountCodeAndAGiftCard() {
        val created = checkoutOf("linen-wrap-dress", "classic-cotton-tee")
        assertEquals(2, created.itemsCount)
        // 89.00 for the dress plus 25.00 for the tee.
        assertEquals(BigDecimal("114.00"), created.subtotalPrice)

        val code = await<String> { ok, ko -> CheckoutRepository.applyDiscount("welcome10", ok, ko) }.getOrThrow()
        assertEquals("welcome10", code)
        // Ten percent of 114.00 is 11.40.
        assertEquals(BigDecimal("11.40"), CheckoutRepository.totalDiscountCodeDiscount)
        // 114.00 − 11.40 = 102.60, so no shipping or tax is in the total before an address is
        // given.
        assertEquals(BigDecimal("102.60"), CheckoutRepository.checkout!!.totalPrice)
        // finalSubtotal is a Double, hence the tolerance.
        assertEquals(102.60, CheckoutRepository.finalSubtotal!!, 0.001)

        val used = await<BigDecimal> { ok, ko -> CheckoutRepository.applyGiftCard("GIFTCARD50ABCD", ok, ko) }.getOrThrow()
        // 50.00 of the card is applied, and 102.60 − 50.00 leaves 52.60 due.
        assertEquals(BigDecimal("50.00"), used)
        assertEquals(BigDecimal("52.60"), CheckoutRepository.checkout!!.paymentDue)
        assertEquals(52.60, CheckoutRepository.finalSubtotal!!, 0.001)

        // removeDiscount's success callback takes no value, so it is adapted to ok(Unit).
        await<Unit> { ok, ko -> CheckoutRepository.removeDiscount({ ok(Unit) }, ko) }.getOrThrow()
        assertNull(CheckoutRepository.totalDiscountCodeDiscount)
        // Without the discount, 114.00 − 50.00 = 64.00, so the gift card stays applied.
        assertEquals(BigDecimal("64.00"), CheckoutRepository.checkout!!.paymentDue)
    }

    @Test
    fun badCodesAreRefusedWithTheirReasonAndLeaveTheTotals() {
        checkoutOf("classic-cotton-tee")

        // A refusal reaches the error callback as a UserException carrying the Storefront error
        // code; the cast fails the test if the error is anything else or missing.
        fun discountError(code: String) =
            await<String> { ok, ko -> CheckoutRepository.applyDiscount(code, ok, ko) }.exceptionOrNull() as UserException
        discountError("SUMMER2023").let {
            // The message names the code as the shopper typed it.
            assertEquals("SUMMER2023 has expired", it.message)
            assertEquals(CheckoutErrorCode.DISCOUNT_EXPIRED, it.errorCode)
        }
        assertEquals(CheckoutErrorCode.DISCOUNT_NOT_FOUND, discountError("NOSUCHCODE").errorCode)
        // $20 off needs a $100 subtotal; the cart holds $25.
        assertEquals(CheckoutErrorCode.UNABLE_TO_APPLY, discountError("SAVE20").errorCode)

        // An expired card is refused with a message; only the message is checked here.
        val cardError = await<BigDecimal> { ok, ko -> CheckoutRepository.applyGiftCard("OLDCARD20200101", ok, ko) }.exceptionOrNull() as UserException
        assertEquals("Gift card has expired", cardError.message)

        assertNull(CheckoutRepository.totalDiscountCodeDiscount)
        assertNull(CheckoutRepository.totalGiftCard)
        // The tee's 25.00 is still due in full after four refusals.
        assertEquals(BigDecimal("25.00"), CheckoutRepository.checkout!!.paymentDue)
    }

    @Test
    fun aShippingAddressBringsTheFirstRateAndTaxOrItsErrors() {
        checkoutOf("linen-wrap-dress")
        val address = CheckoutAddress(firstName = "Jane", lastName = "Doe", street = "350 Fifth Avenue", city = "New York",
            state = "NY", countryCode = "US", countryName = "United States", zipcode = "10118", phone = "2125550100")

        // Only the zip differs from the valid address, so the refusal can be tied to it.
        val bad = address.copy(zipcode = "")
        val error = await<Checkout> { ok, ko -> CheckoutRepository.updateShippingAddress(bad, ok, ko) }.exceptionOrNull()
        assertEquals("Zip can't be blank", error!!.message)
        // A refused address leaves the checkout without a shipping line.
        assertNull(CheckoutRepository.checkout!!.shippingLine)

        // As the address screen sends it: the store's rates come back and the first (standard, free above $75) is chosen.
        val updated = await<Checkout> { ok, ko -> CheckoutRepository.updateShippingAddress(address, ok, ko) }.getOrThrow()
        assertEquals("standard", updated.shippingLine!!.handle)
        assertEquals(listOf("standard", "express", "overnight"), updated.shippingRates.map { it.handle })
        assertEquals(BigDecimal("7.90"), updated.totalTax)
        // 89.00 dress + 0.00 standard shipping + 7.90 tax = 96.90.
        assertEquals(BigDecimal("96.90"), updated.totalPrice)
        // The kept checkout carries the new address as well as the returned one.
        assertEquals("New York", CheckoutRepository.checkout!!.shippingAddress!!.city)
    }
}
