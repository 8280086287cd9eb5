/*
 * Shows one notification as a list row and reports taps on it. bind stores the notification and
 * fills in the row's images and texts. The click handler set up in init reads the stored
 * notification when the tap happens, so a reused row reports whatever it was last bound to.
 */
package co.belvirex.app.notifications.utils.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.notifications.R
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.listeners.NotificationClickListener
import co.belvirex.app.utils.customviews.CardImageView
import co.belvirex.app.utils.extensions.getString
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible

class NotificationViewHolder(
    parent: ViewGroup,
    private var clickListener: NotificationClickListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_notification)) {

    private var notification: Notification? = null

    init {
        itemView.setSafeOnClickListener {
            // The field is read at tap time, so taps are ignored until bind stores a non-null
            // notification.
            notification?.let {
                clickListener.onNotificationClicked(it)
            }
        }
    }

    /**
     * Binding null clears the stored notification so taps stop, but the views keep their earlier
     * content.
     */
    fun bind(notification: Notification?, appIconUrl: String?) {
        this.notification = notification
        notification?.setupView(appIconUrl)
    }

    private fun Notification.setupView(appIconUrl: String?) {
        itemView.apply {
            findViewById<CardImageView>(R.id.appLogoCardImageView).setupCardImageView(appIconUrl)
            findViewById<CardImageView>(R.id.productCardImageView).setupCardImageView(getProductImageUrl())

            findViewById<TextView>(R.id.storeNameTextView).text = getString(co.belvirex.app.R.string.app_name)
            findViewById<TextView>(R.id.titleTextView).text = headline
            findViewById<TextView>(R.id.messageTextView).text = message
            val elapsedTimeString = getFormattedElapsedTime(context)

            // When the formatted time is null, the date view is left untouched and keeps any text
            // it already held.
            if (elapsedTimeString != null) {
                findViewById<TextView>(R.id.dateTextView).text = elapsedTimeString
            }
        }
    }

    /**
     * A null url hides the image with gone, so it takes no layout space. A non-null url is set and
     * the view shown again, which undoes an earlier gone on a reused row.
     */
    private fun CardImageView.setupCardImageView(url: String?) {
        if (url != null) {
            this.url = url
            this.visible()
        } else {
            gone()
        }
    }
}
