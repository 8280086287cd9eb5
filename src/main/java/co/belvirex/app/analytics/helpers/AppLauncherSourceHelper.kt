/*
 * Works out from the launch intent how the app was opened, for analytics.
 */
package co.belvirex.app.analytics.helpers

import android.content.Intent

import co.belvirex.app.analytics.enums.AppLauncherSourceType
import co.belvirex.app.utils.helpers.NotificationPayloadHelper

object AppLauncherSourceHelper : AppLauncherSourceHelperInterface {

    /**
     * A link (intent data) wins over a notification payload, which wins over the launcher icon.
     */
    override fun getSource(intent: Intent): AppLauncherSourceType? {
        // Any extras are parsed, but only the fields checked below decide the result.
        val payload = intent.extras?.let { NotificationPayloadHelper(it) }
        return when {
            intent.data != null -> AppLauncherSourceType.DEEP_LINK
            // A payload counts only when it points at a product, variant or collection, or at the
            // cart; any other extras fall through to the next case.
            payload != null && (payload.productId != null || payload.variantId != null ||
                    payload.collectionId != null || payload.showCart) ->
                AppLauncherSourceType.PUSH_NOTIFICATION
            // Both the main action and the launcher category are required; ACTION_MAIN without the
            // launcher category gives null.
            intent.action == Intent.ACTION_MAIN && intent.hasCategory(Intent.CATEGORY_LAUNCHER) ->
                AppLauncherSourceType.APP_ICON
            else -> null
        }
    }
}
