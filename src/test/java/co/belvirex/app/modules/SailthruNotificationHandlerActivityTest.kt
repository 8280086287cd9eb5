package co.belvirex.app.modules

import android.content.Intent
import co.belvirex.app.utils.enums.AddressableActivities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SailthruNotificationHandlerActivityTest {

    /** Opens the trampoline with the notification's extras; returns what it started once it finished. */
    private fun open(vararg extras: Pair<String, String>): Intent? {
        val intent = Intent(RuntimeEnvironment.getApplication(), SailthruNotificationHandlerActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val activity = Robolectric.buildActivity(SailthruNotificationHandlerActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun productNotificationOpensTheProductThenFinishes() {
        val next = open("product_id" to "7000000001")!!
        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.className, next.component!!.className)
        assertEquals("7000000001", next.getStringExtra("product_id"))
    }

    @Test
    fun payloadTargetsArePickedInOrderProductVariantCollectionCart() {
        val variant = open("variant_id" to "41000000011", "collection_id" to "300000002")!!
        assertEquals(AddressableActivities.PRODUCT_DETAILS_ACTIVITY.className, variant.component!!.className)
        assertEquals("41000000011", variant.getStringExtra("variant_id"))
        val collection = open("collection_id" to "300000002", "cart" to "true")!!
        assertEquals(AddressableActivities.COLLECTION_ACTIVITY.className, collection.component!!.className)
        assertEquals("300000002", collection.getStringExtra("collection_id"))
        assertEquals(AddressableActivities.CART_ACTIVITY.className, open("cart" to "true")!!.component!!.className)
        assertNull(open("cart" to "false"))
        assertNull(open())
    }
}
