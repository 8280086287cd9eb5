/*
 * Checks the Storefront product helpers that choose variants and build option lists, using
 * products from the test store. Chosen name/value pairs pick one variant or none, and a variant
 * then yields, per option, each value's stock flag and the index of its own value. A variant id
 * that is sold out or unknown falls back to an in-stock variant. TestStore.load must run before
 * TestStore.products, whose results are destructured in the order of the ids given, and the
 * private helpers reduce options and variants to values that compare as plain strings.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.extensions.shopify.getMatchingOrFirstAvailableVariant
import co.belvirex.app.utils.extensions.shopify.getOptionIndexesWithMatchingVariant
import co.belvirex.app.utils.extensions.shopify.getProductOptions
import co.belvirex.app.utils.extensions.shopify.getProductOptionsFromSelectedOptions
import co.belvirex.app.utils.extensions.shopify.variantFromMatchingSelectedOptions
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductOptionSelectionTest {

    /**
     * Keeps the pairs in the order given, so a call can list Color before Size to show that
     * matching does not depend on order.
     */
    private fun chosen(vararg options: Pair<String, String>) =
        options.map { (name, value) -> Storefront.SelectedOption().setName(name).setValue(value) }

    /**
     * A null variant gives null rather than throwing, so a failed lookup shows up as a null raw id
     * in the assertion.
     */
    private fun Storefront.ProductVariant?.raw() = this?.let { RawIdHelper.rawId(it) }

    @Test
    fun chosenOptionsPickTheirVariantAndOptionValuesShowWhatIsInStock() {
        TestStore.load()
        // Satin slip dress: M / Champagne and L / Champagne are sold out.
        val (slip, floral) = TestStore.products("7000000003", "7000000002")

        assertEquals("40000000016", slip.variantFromMatchingSelectedOptions(chosen("Size" to "M", "Color" to "Black")).raw())
        // The same options in reverse order still find M / Champagne (40000000017) even though it
        // is sold out, so matching ignores stock.
        assertEquals("40000000017", slip.variantFromMatchingSelectedOptions(chosen("Color" to "Champagne", "Size" to "M")).raw())
        // A value that no variant has gives null, not a nearest match.
        assertNull(slip.variantFromMatchingSelectedOptions(chosen("Size" to "XXL", "Color" to "Black")))

        // With M / Black chosen, Champagne is shown sold out for size M; every size has Black.
        val mBlack = slip.variantsObjects!!.first { it.raw() == "40000000016" }
        // The variant's own values are shown as selected, and the other values' stock is judged
        // against them; the second argument is left null.
        val options = slip.getProductOptions(mBlack, null)
        assertEquals(listOf("Size", "Color"), options.map { it.name })
        assertEquals(listOf(true, true, true, true), options[0].values.map { it.isAvailable })
        assertEquals(listOf("Black" to true, "Champagne" to false), options[1].values.map { it.value to it.isAvailable })
        // 2 and 0 are positions within each option's values: M is the third size value and Black
        // the first color value.
        assertEquals(listOf(2, 0), slip.getOptionIndexesWithMatchingVariant(mBlack))
        // The option list built from the variant carries the same positions as selectionIndex, so
        // the two functions must stay in agreement.
        assertEquals(listOf(2, 0), slip.getProductOptionsFromSelectedOptions(mBlack).map { it.selectionIndex })

        // Without a variant every value that some variant has in stock is available.
        assertEquals(listOf(true, true), slip.getProductOptions(null, null)[1].values.map { it.isAvailable })
        // An option with a single value is chosen for the shopper.
        assertEquals(listOf(null, 0), floral.getProductOptions(null, null).map { it.selectionIndex })

        // A sold-out or unknown variant id falls back to the first variant in stock.
        assertEquals("40000000014", slip.getMatchingOrFirstAvailableVariant("40000000014").raw())
        // 40000000017 is M / Champagne, which is sold out, so the first in-stock variant,
        // 40000000012, comes back instead.
        assertEquals("40000000012", slip.getMatchingOrFirstAvailableVariant("40000000017").raw())
        // Confirms from the fixture itself that 40000000019 is not for sale, so the stock flags
        // above rest on store data rather than on the helpers.
        assertFalse(slip.variantsObjects!!.first { it.raw() == "40000000019" }.availableForSale)
    }
}
