package co.belvirex.app.notifications.utils.pokos

import co.belvirex.app.notifications.model.Notification

/**
 * The notifications to list and the app icon shown beside each of them.
 */
data class NotificationsData(val notifications: List<Notification>, val appIconUrl: String?)
