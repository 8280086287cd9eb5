package co.belvirex.app.utils.helpers

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA256 of a message, as lower-case hex.
 */
object HmacSHA256Helper {

    private const val ALGORITHM = "HmacSHA256"

    /**
     * Null when there is no message. An empty key is allowed and hashes with a zero-length key.
     */
    fun encode(key: String, message: String?): String? {
        message ?: return null
        val mac = Mac.getInstance(ALGORITHM)
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        mac.init(SecretKeySpec(if (keyBytes.isEmpty()) ByteArray(1) else keyBytes, ALGORITHM))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
