/*
 * Checks the notification trampoline. Each test builds it with push extras, expects it to finish
 * during setup, and inspects the intent it started. One test follows those intents into the real
 * product and collection screens against a loaded store and checks what they show. The other only
 * compares component names and converted ids, to pin down which extra wins when several are
 * present.
 */
package co.belvirex.app.modules

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.latestDialogTexts
import co.belvirex.app.account.startStore
import co.belvirex.app.collection.modules.collection.CollectionActivity
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.productdetails.modules.details.ProductDetailsActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.helpers.RawIdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import co.belvirex.app.collection.R as CR
import co.belvirex.app.productdetails.R as PR

@RunWith(RobolectricTestRunner::class)
class SailthruNotificationHandlerActivityTest {

    /** Opens the trampoline with the notification's extras; returns what it started once it finished. */
    private fun open(vararg extras: Pair<String, String>): Intent? {
        val intent = Intent(RuntimeEnvironment.getApplication(), SailthruNotificationHandlerActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val activity = Robolectric.buildActivity(SailthruNotificationHandlerActivity::class.java, intent).setup().get()
        // The trampoline must finish during its own setup; a null return below means it started
        // nothing.
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    /** Raw Shopify ids, as pushes carry them: the product, the variant's product, the collection's products. */
    @Test
    fun productVariantAndCollectionNotificationsOpenTheirScreens() {
        startStore()
        // Opens the product screen from the trampoline's intent and waits until either a name or
        // an error dialog shows, so a wrong id ends the wait early and fails on the name check
        // instead of timing out.
        fun productName(vararg payload: Pair<String, String>): String {
            val pdp = Robolectric.buildActivity(ProductDetailsActivity::class.java, open(*payload)).setup().get()
            idleUntil { pdp.findViewById<TextView>(PR.id.itemName).text.isNotEmpty() || latestDialogTexts().isNotEmpty() }
            return pdp.findViewById<TextView>(PR.id.itemName).text.toString()
        }
        assertTrue(productName("product_id" to "7000000006").endsWith("Silk Button Blouse"))
        assertTrue(productName("variant_id" to "40000000075").endsWith("Gold Hoop Earrings"))
        // The product of a variant opens at that variant, not at its first size.
        val dress = Robolectric.buildActivity(ProductDetailsActivity::class.java, open("variant_id" to "40000000010")).setup().get()
        val options = listOf(PR.id.firstProductOptionSpinner, PR.id.secondProductOptionSpinner).map { dress.findViewById<Spinner>(it) }
        // Spinner items are ProductOptionValue; any other type reads as null, so the lists are
        // equal only once both spinners hold those labels.
        assertTrue(idleUntil { options.map { (it.selectedItem as? ProductOptionValue)?.label } == listOf("M", "Blue Floral") })
        val tops = Robolectric.buildActivity(CollectionActivity::class.java, open("collection_id" to "300000003")).setup().get()
        // The count reaches 3 once the collection's products have loaded; a null adapter keeps the
        // wait going.
        assertTrue(idleUntil { tops.findViewById<RecyclerView>(CR.id.recyclerView).adapter?.itemCount == 3 })
    }

    @Test
    fun payloadTargetsArePickedInOrderProductVariantCollectionCart() {
        // The variant extra wins over the collection, and the raw id is passed on in the form
        // RawIdHelper.toVariantId gives.
        val variant = open("variant_id" to "41000000011", "collection_id" to "300000002")!!
        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.className, variant.component!!.className)
        assertEquals(RawIdHelper.toVariantId("41000000011"), variant.getStringExtra("variant_id"))
        val collection = open("collection_id" to "300000002", "cart" to "true")!!
        assertEquals(AddressableActivities.COLLECTION_ACTIVITY.className, collection.component!!.className)
        assertEquals(RawIdHelper.toCollectionId("300000002"), collection.getStringExtra("collection_id"))
        // "cart" opens the cart only when its value is "true"; with "false" or with no extras, the
        // trampoline starts nothing.
        assertEquals(AddressableActivities.CART_ACTIVITY.className, open("cart" to "true")!!.component!!.className)
        assertNull(open("cart" to "false"))
        assertNull(open())
    }
}
