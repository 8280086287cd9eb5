/*
 * Round-trips Storefront ids through RawIdHelper on a product from the test store: rawId cuts an
 * object's id down to its bare value, and the to…Id functions must rebuild exactly the id strings
 * the Storefront objects carry.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RawIdHelperTest {

    @Test
    fun shopifyIdsTurnIntoRawIdsAndBack() {
        TestStore.load()
        val product = TestStore.products("7000000008").single()
        val variant = product.variantsObjects!!.first { RawIdHelper.rawId(it) == "40000000054" }

        assertEquals("7000000008", RawIdHelper.rawId(product))
        assertEquals(product.id.toString(), RawIdHelper.toProductId("7000000008"))
        // The Long and String forms must build the same variant id.
        assertEquals(variant.id.toString(), RawIdHelper.toVariantId(40000000054L))
        assertEquals(variant.id.toString(), RawIdHelper.toVariantId("40000000054"))
        // Building a collection id and cutting it down again returns the raw value unchanged.
        assertEquals("288", RawIdHelper.toRawCollectionId(RawIdHelper.toCollectionId("288")))
        // A checkout id carries its key after "?", which is not part of the id.
        val checkoutId = "gid://shopify/Checkout/c0ffee?key=abc".toByteArray().let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
        // The id here is Base64 text, so rawId must decode a checkout id before cutting out
        // c0ffee.
        assertEquals("c0ffee", RawIdHelper.rawId(com.shopify.buy3.Storefront.Checkout().setId(com.shopify.graphql.support.ID(checkoutId))))
    }
}
