/*
 * Drives the CartRepository singleton the way the screens do and checks its lines, item count,
 * subtotal and the copy kept in PreferencesHelper. It then rebuilds the cart from that copy, as
 * happens on a new start. The repository is shared across tests, so setUp loads the store and
 * clears it, and tearDown lets posted work finish. Lines are compared as "rawId x count" strings
 * in cart order.
 */
package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.CartItemRep
import co.belvirex.app.utils.StoreTestSupport
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CartRepositoryTest {

    @Before
    fun setUp() {
        StoreTestSupport.loadStore()
        // Clearing after loading means no line from an earlier test counts toward the totals.
        CartRepository.clear()
    }

    /** Delivers what the repositories posted, so no value is left pending for the next test. */
    @After
    fun tearDown() = StoreTestSupport.idleUntil { true }

    /**
     * The error callback fails the test, so a refused add cannot pass silently.
     */
    private fun add(item: CartItem) = CartRepository.addProduct(item, {}, { fail(it.message) })

    private val lines get() = CartRepository.products.map { "${RawIdHelper.rawId(it.variant)}x${it.count}" }

    @Test
    fun addingCountsReplacingAndRemovingKeepTotalsAndStorageInStep() {
        val tee = StoreTestSupport.product("classic-cotton-tee")
        val dress = StoreTestSupport.product("linen-wrap-dress")
        val teeWhite = tee.variantsObjects!![0]

        // The same product and variant twice is one line of two; another product is a new line.
        add(CartItem(tee, teeWhite))
        add(CartItem(tee, teeWhite))
        add(CartItem(dress, dress.variantsObjects!![0]))
        assertEquals(listOf("40000000026x2", "40000000001x1"), lines)
        assertEquals(3, CartRepository.itemsCount)
        // Worked: the tee variant costs 25.00 and the dress 89.00, so 2 × 25.00 + 89.00 = 139.00.
        assertEquals(BigDecimal("139.00"), CartRepository.subtotal)
        // Storage holds the same variant ids and counts in the same order, which the rebuild below
        // relies on.
        assertEquals(CartRepository.products.map { it.variant.id.toString() to it.count }, PreferencesHelper.cartItems!!.map { it.variantId to it.count })

        // Another size of the tee takes the line's place; dropping the dress to zero removes its line.
        CartRepository.replaceCartItem(CartRepository.products[0], CartItem(tee, tee.variantsObjects!![1], 2))
        // A line with a count of one drops out instead of staying at zero.
        CartRepository.decreaseItemCount(CartRepository.products[1])
        assertEquals(listOf("40000000027x2"), lines)
        // Two of the 25.00 tee variant: 2 × 25.00 = 50.00.
        assertEquals(BigDecimal("50.00"), CartRepository.subtotal)

        // On the next start the cart is rebuilt from storage through the Storefront; a variant the store
        // no longer has is dropped.
        val stored = PreferencesHelper.cartItems!! + CartItemRep(tee.id.toString(), RawIdHelper.toVariantId(49999999999L), 1)
        CartRepository.clear()
        PreferencesHelper.cartItems = stored
        CartRepository.initCart()
        // initCart loads from the Storefront in the background, so the looper is run until lines
        // arrive.
        idleUntil { CartRepository.products.isNotEmpty() }
        assertEquals(listOf("40000000027x2"), lines)
        // itemsCount sums counts, so one line of two gives 2.
        assertEquals(2, CartRepository.itemsCount)
    }
}
