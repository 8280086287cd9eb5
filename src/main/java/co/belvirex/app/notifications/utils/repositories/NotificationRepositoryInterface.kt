/*
 * Contract the notifications ViewModel fetches through, so a different repository can be passed to
 * its constructor.
 */
package co.belvirex.app.notifications.utils.repositories

import co.belvirex.app.notifications.model.Notification

interface NotificationRepositoryInterface {
    fun fetchNotifications(success: (List<Notification>) -> Unit, failure: (Throwable) -> Unit)
}
