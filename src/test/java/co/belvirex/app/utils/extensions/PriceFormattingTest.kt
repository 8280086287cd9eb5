/*
 * Robolectric tests of how product prices are shown: `setProductPrice` writes the price into a
 * TextView in the shop's currency, striking through a higher compare-at price and applying a
 * promotion's percentage. `PriceHelper.getItemPrice` is checked for the price and discount it
 * computes, including promotions the cart brings in from the promo service. The currency comes
 * from `BelvirexConfiguration.shop`, so `tearDown` resets it and idles the looper so no test
 * leaves state behind for the next.
 */
package co.belvirex.app.utils.extensions

import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.PriceHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PriceFormattingTest {

    @After
    fun tearDown() {
        BelvirexConfiguration.shop = null
        // Delivers the cart's last post, so the shared cart is not left with a value pending.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Uses the first variant's price and compare-at price, as a product card does.
     */
    private fun priceText(product: Storefront.Product, promo: PromoBannerConfig? = null): TextView =
        TextView(RuntimeEnvironment.getApplication()).apply {
            val variant = product.variantsObjects!!.first()
            setProductPrice(product, variant.price, variant.compareAtPrice, promo)
        }

    /**
     * `single()` fails unless exactly one strikethrough span exists; its text is what was struck
     * through.
     */
    private fun TextView.struck(): String = (text as Spanned).let { spanned ->
        spanned.getSpans(0, spanned.length, StrikethroughSpan::class.java).single()
            .let { spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() }
    }

    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)

    @Test
    fun pricesShowInTheShopsCurrencyWithTheCompareAtPriceStruckThrough() {
        TestStore.load()
        val (floral, tee) = TestStore.products("7000000002", "7000000005")

        val plain = priceText(tee)
        // No compare-at price: a plain price in grey.
        assertEquals("$25.00", plain.text.toString())
        assertEquals(color(R.color.price_gray), plain.currentTextColor)

        val marked = priceText(floral)
        // A compare-at price turns the text red and follows the price after two spaces, struck
        // through.
        assertEquals("$120.00  $150.00", marked.text.toString())
        assertEquals("$150.00", marked.struck())
        assertEquals(color(R.color.price_red), marked.currentTextColor)

        // A promo banner takes its percentage off; the higher compare-at price stays struck through.
        val promo = priceText(floral, PromoBannerConfig(text = "20% off", discountPercentage = 20.0))
        // 20% off 120.00 is 120.00 × 0.80 = 96.00, while the 150.00 compare-at stays.
        assertEquals("$96.00  $150.00", promo.text.toString())

        val floralPrice = PriceHelper.getItemPrice(floral.variantsObjects!!.first(), floral)
        // `setScale(2)` is needed because BigDecimal equality counts scale, so "120.0" would not
        // equal "120.00".
        assertEquals(BigDecimal("120.00"), floralPrice.price.setScale(2))
        assertTrue(floralPrice.hasDiscount())
        // The tee has no compare-at price, so without a variant it carries no discount.
        assertFalse(PriceHelper.getItemPrice(null, tee).hasDiscount())

        BelvirexConfiguration.shop = Storefront.Shop().setPaymentSettings(
            Storefront.PaymentSettings().setCurrencyCode(Storefront.CurrencyCode.CAD)
        )
        // A Canadian dollar shop prefixes both prices with "CA$".
        assertEquals("CA$120.00  CA$150.00", priceText(floral).text.toString())
        // A currency Java does not know keeps the default one.
        BelvirexConfiguration.shop = Storefront.Shop().setPaymentSettings(
            Storefront.PaymentSettings().setCurrencyCode(Storefront.CurrencyCode.UNKNOWN_VALUE)
        )
        // Grouped thousands and two decimals: 1250.5 becomes "$1,250.50".
        assertEquals("$1,250.50", BigDecimal("1250.5").getAsCurrency())
        // A null amount formats to an empty string.
        assertEquals("", (null as BigDecimal?).getAsCurrency())
    }

    @Test
    fun cartPromotionsLowerThePriceShownForTheirProducts() {
        TestStore.load()
        // Promotions are only looked up when the banner option is on.
        BelvirexConfiguration.themeOptions!!.isPromoBannerEnabled = true
        val (floral, tee) = TestStore.products("7000000002", "7000000005")
        val floralVariant = floral.variantsObjects!!.first()
        // Setting the cart asks the promo service for its promotions (20% off dresses, $5 off tees).
        TestStore.await<List<CartItem>> { done ->
            CartRepository.productsLiveData.value = null
            CartRepository.updateCartItems(listOf(
                CartItem(product = floral, variant = floralVariant, count = 1),
                CartItem(product = tee, variant = tee.variantsObjects!!.first(), count = 2)
            ), false)
            CartRepository.productsLiveData.observeForever { it?.let(done) }
        }

        // The promotion was found for the dress through the cart's products.
        assertEquals("20% off dresses", PromoBannerRepository.getPromoConfig(floral)!!.text)
        val price = PriceHelper.getItemPrice(floralVariant, floral)
        // The cart's 20% dress promotion gives 120.00 × 0.80 = 96.00.
        assertEquals(BigDecimal("96.00"), price.price)
        assertEquals("$96.00  $150.00", priceText(floral, price.promoConfig).text.toString())
        // A fixed-amount promotion has no percentage to show on the product's price.
        assertEquals(BigDecimal("25.00"), PriceHelper.getItemPrice(null, tee).price.setScale(2))
        // Emptying the cart keeps this test's items from carrying into later tests.
        CartRepository.updateCartItems(emptyList(), false)
    }
}
