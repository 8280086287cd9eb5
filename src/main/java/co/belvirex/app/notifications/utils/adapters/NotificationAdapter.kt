/*
 * RecyclerView adapter fed whole NotificationsData snapshots. Each row binds one notification
 * together with the shared app icon URL and reports taps to the listener.
 */
package co.belvirex.app.notifications.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.notifications.utils.pokos.NotificationsData
import co.belvirex.app.notifications.utils.viewholders.NotificationViewHolder

/**
 * The notifications list; every row shows the app icon beside the notification.
 */
class NotificationAdapter(private val listener: NotificationClickListener) :
    RecyclerView.Adapter<NotificationViewHolder>() {

    private var notificationsData: NotificationsData? = null

    fun setNotificationsData(notificationsData: NotificationsData) {
        this.notificationsData = notificationsData
        // The whole list is redrawn on each new snapshot, with no item diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(parent, listener)

    /**
     * No rows until the first snapshot arrives.
     */
    override fun getItemCount() = notificationsData?.notifications?.size ?: 0

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // getOrNull hands the holder null rather than throwing if the position is out of range.
        holder.bind(notificationsData?.notifications?.getOrNull(position), notificationsData?.appIconUrl)
    }
}
