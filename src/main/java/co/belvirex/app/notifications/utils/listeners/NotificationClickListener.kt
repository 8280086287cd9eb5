/*
 * Callback the notification rows use to report the tapped notification.
 */
package co.belvirex.app.notifications.utils.listeners

import co.belvirex.app.notifications.model.Notification

interface NotificationClickListener {
    fun onNotificationClicked(notification: Notification)
}
