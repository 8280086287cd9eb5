/*
 * Gson model for a token string and its expiration text, which is turned into a Date only when
 * asked for.
 */
package co.belvirex.app.models.user

import co.belvirex.app.utils.extensions.getAsDatetime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class UserToken(
    @SerializedName("token")
    @Expose
    val token: String,

    @SerializedName("expiration_string")
    @Expose
    val expirationString: String
    ) {
        /**
         * Recomputed from expirationString on every read rather than stored.
         */
        val expiration: Date? get() = expirationString.getAsDatetime()
    }
