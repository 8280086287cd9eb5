/*
 * Opens from a Sailthru notification, reads its payload through NotificationPayloadHelper and
 * starts the matching product, collection or cart screen. It then closes itself so that it never
 * stays in the back stack.
 */
package co.belvirex.app.modules

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.helpers.NotificationPayloadHelper

/**
 * Handles the payload of a Sailthru notification and opens the screen it points to.
 */
class SailthruNotificationHandlerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSailthruNotificationIntent()?.let { intent ->
            startActivity(intent)
        }
        // finish() runs even when no target intent was built, so a payload with nothing usable
        // just closes this activity.
        finish()
    }

    private fun getSailthruNotificationIntent(): Intent? {
        // If the intent has no extras, the run block is skipped and control falls through to the
        // final return null.
        intent.extras?.run {
           val helper = NotificationPayloadHelper(this)

            // The branches are checked in order, so the first match wins. A payload with both
            // productId and collectionId opens only product details.
            return when {
                helper.productId != null -> {
                    AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                        putExtra("product_id", helper.productId)
                    }
                }

                helper.variantId != null -> {
                    AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
                        putExtra("variant_id", helper.variantId)
                    }
                }

                helper.collectionId != null -> {
                    AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
                        // Unlike the product and variant ids, the collection id is put into the
                        // intent as a String.
                        putExtra("collection_id", helper.collectionId.toString())
                    }
                }

                helper.showCart -> {
                    AddressableActivities.CART_ACTIVITY.getIntentFor(packageName)
                }

                else -> null
            }
        }

        return null
    }
}
