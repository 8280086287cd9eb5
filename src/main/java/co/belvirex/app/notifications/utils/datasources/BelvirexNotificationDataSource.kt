/*
 * Notification source that calls the app's own notifications function; all fetching, filtering and
 * sorting come from BaseNotificationDataSource.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.notifications.utils.apiservices.NotificationsService
import co.belvirex.app.notifications.utils.pokos.NotificationsRequest

/**
 * The app's own notifications, sent from the store's dashboard.
 */
object BelvirexNotificationDataSource : BaseNotificationDataSource() {

    override fun buildCall(service: NotificationsService, request: NotificationsRequest) =
        service.fetchNotifications(request)
}
