/*
 * Holds one Recharge charge as Gson reads it. The status flags compare status with the constants
 * ignoring case, so "queued" counts as queued, and a null status counts as neither.
 * userFriendlyScheduledDate turns the scheduled time into a short display date.
 */
package co.belvirex.app.models.recharge

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A Recharge charge (an upcoming or skipped order) of one subscription.
 */
data class Charge(
    @SerializedName("id")
    @Expose
    val id: Int? = null,
    @SerializedName("subscription_id")
    @Expose
    val subscriptionId: Int? = null,
    @SerializedName("status")
    @Expose
    val status: String? = null,
    @SerializedName("scheduled_at")
    @Expose
    val scheduledAt: String? = null
) : Serializable {

    val isQueued: Boolean
        get() = status.equals(STATUS_QUEUED, ignoreCase = true)

    val isSkipped: Boolean
        get() = status.equals(STATUS_SKIPPED, ignoreCase = true)

    /**
     * scheduledAt ("2020-05-01T00:00:00" or "2020-05-01") as e.g. "May 1, 2020"; null when absent
     * or unreadable.
     */
    fun userFriendlyScheduledDate(): String? {
        // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time or offset
        // suffix never reaches the parser.
        val date = scheduledAt?.take(10)?.let {
            try {
                // Locale.US makes the parse independent of the device locale.
                SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)
            } catch (e: Exception) {
                null
            }
        } ?: return null
        // The month name follows the device locale. Both formats use the default time zone, so the
        // day shown is the day parsed and does not shift across midnight.
        return SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date)
    }

    companion object {
        const val STATUS_QUEUED = "QUEUED"
        const val STATUS_SKIPPED = "SKIPPED"
    }
}
