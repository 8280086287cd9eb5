/*
 * Wires a dashboard block's row click to the listener according to the block's action option. For
 * collection and web page actions it logs an analytics event before calling the listener.
 */
package co.belvirex.app.main.utils.extensions

import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.models.settings.ActionEnum
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener

fun BlockViewHolder.setupClick(itemsClickListener: ItemsClickListener, block: SettingsBlock) {
    // The lambda keeps the block passed here, so a holder rebound to another block needs this call
    // again. A block with no action option does nothing when clicked.
    itemView.setSafeOnClickListener {
        block.actionOption?.let { option ->
            when (option) {
                ActionEnum.COLLECTION -> {
                    // Only the first collection is used. An empty list means no log and no
                    // callback.
                    block.collectionsObjects.firstOrNull()?.let { collection ->
                        AnalyticsHelper.logCollectionBlockClicked(block, collection)
                        itemsClickListener.onCollectionClicked(collection)
                    }
                }

                ActionEnum.WEB_PAGE -> {
                    block.destination?.let { destination ->
                        AnalyticsHelper.logWebPageBlockClicked(block)
                        itemsClickListener.onWebPageClick(destination)
                    }
                }

                // Product blocks pass the whole block to the listener and log nothing here.
                ActionEnum.PRODUCT -> {
                    itemsClickListener.onBlockWithProductClicked(block)
                }

                else -> {
                }
            }
        }
    }
}
