package co.belvirex.app.notifications.utils.pokos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body naming the app whose notifications are asked for, and the customer when known.
 */
data class NotificationsRequest(
    @Expose
    @SerializedName("appId")
    val appId: String?,

    @Expose
    @SerializedName("email")
    val email: String?
)
