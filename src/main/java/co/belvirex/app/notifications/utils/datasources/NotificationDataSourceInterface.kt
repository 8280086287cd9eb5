/*
 * Contract for a notification source that reports either a list or an error through callbacks.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.notifications.model.Notification

interface NotificationDataSourceInterface {
    fun fetchNotifications(success: (List<Notification>) -> Unit, failure: (Throwable) -> Unit)
}
