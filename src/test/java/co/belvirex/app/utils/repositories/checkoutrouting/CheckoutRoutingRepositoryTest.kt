/*
 * Checks how the store configuration in BelvirexConfiguration decides the checkout routes, payment
 * types, full web checkout and the sign-in rule. The test changes the loaded app settings in place
 * between calls, so each assertion reads the routes that the current settings give. setUp reloads
 * the store before each test. Sign-in is checked before and after UserRepository authenticates a
 * customer.
 */
package co.belvirex.app.utils.repositories.checkoutrouting

import co.belvirex.app.models.CheckoutOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.await
import co.belvirex.app.utils.enums.CheckoutNavigation.NATIVE
import co.belvirex.app.utils.enums.CheckoutNavigation.WEB
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutRoutingRepositoryTest {

    @Before
    fun setUp() = StoreTestSupport.loadStore()

    @Test
    fun theStorePaymentMethodsDecideTheCheckoutRoutes() {
        // The demo store checks out natively, offers web checkout and Afterpay too, and Afterpay installments.
        val app = BelvirexConfiguration.app!!
        val options = CheckoutRoutingRepository.getCheckoutOptions()
        // The native card route leads, and every later route is a web one.
        assertEquals(CheckoutOption(NATIVE, PaymentType.CREDIT_CARD), options.first())
        assertTrue(options.contains(CheckoutOption(WEB, PaymentType.WEB_CHECKOUT)))
        assertTrue(options.drop(1).all { it.navigation == WEB })
        // getPaymentOptions lists the same payment types in the same order as the routes.
        assertEquals(options.map { it.paymentType }, CheckoutRoutingRepository.getPaymentOptions())

        // Without configured methods only the card is offered; without native checkout only the web checkout.
        val methods = app.settings!!.paymentMethods
        // The original list is kept so it can be put back before the next case.
        app.settings!!.paymentMethods = emptyList()
        assertEquals(listOf(CheckoutOption(NATIVE, PaymentType.CREDIT_CARD)), CheckoutRoutingRepository.getCheckoutOptions())
        app.settings!!.paymentMethods = methods
        // With native checkout off, the card route is gone even though the methods are configured
        // again.
        app.nativeCheckout = false
        assertEquals(listOf(CheckoutOption(WEB, PaymentType.WEB_CHECKOUT)), CheckoutRoutingRepository.getCheckoutOptions())

        // Full web checkout applies to the web payment types only.
        app.settings!!.themeOptions!!.fullWebCheckout = true
        assertTrue(CheckoutRoutingRepository.isFullWebCheckout(PaymentType.WEB_CHECKOUT))
        // The flag does not turn the native card type into a web flow.
        assertFalse(CheckoutRoutingRepository.isFullWebCheckout(PaymentType.CREDIT_CARD))
    }

    @Test
    fun aStoreThatRequiresSignInAsksForItUntilTheCustomerSignsIn() {
        assertFalse(CheckoutRoutingRepository.shouldSignIn)
        BelvirexConfiguration.app!!.settings!!.themeOptions!!.accounts = "required"
        assertTrue(CheckoutRoutingRepository.shouldSignIn)

        // A wrong password fails; the result is not unwrapped, since only the unchanged flag
        // matters.
        await<Storefront.Customer> { ok, ko -> UserRepository.authenticateUser("jane.doe@example.com", "wrong", ok, ko) }
        assertTrue(CheckoutRoutingRepository.shouldSignIn)
        await<Storefront.Customer> { ok, ko -> UserRepository.authenticateUser("jane.doe@example.com", "password123", ok, ko) }.getOrThrow()
        // Signing in clears the requirement while the setting stays "required".
        assertFalse(CheckoutRoutingRepository.shouldSignIn)
    }
}
