/*
 * Sends each notification fetch to one of two data sources, chosen when the fetch runs: the
 * Sailthru source when its isEnabled flag is true, the Belvirex source otherwise.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.datasources.NotificationDataSourceInterface
import co.belvirex.app.notifications.utils.datasources.SailthruNotificationDataSource
import co.belvirex.app.notifications.utils.datasources.BelvirexNotificationDataSource

object NotificationRepository : NotificationRepositoryInterface {

    /** Read from the loaded store's integrations on each use, so a switch of store is picked up. */
    private val isSailthruEnabled get() = SailthruNotificationDataSource.isEnabled

    /**
     * This is a getter rather than a stored value, so every fetch checks the flag again instead of
     * keeping the source chosen on first use.
     */
    private val dataSource: NotificationDataSourceInterface
        get() = if (isSailthruEnabled) {
            SailthruNotificationDataSource
        } else {
            BelvirexNotificationDataSource
        }

    override fun fetchNotifications(success: (List<Notification>) -> Unit, failure: (Throwable) -> Unit) {
        dataSource.fetchNotifications(success, failure)
    }

}
