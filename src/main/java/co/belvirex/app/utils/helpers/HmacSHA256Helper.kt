/*
 * Computes HMAC-SHA256 signatures of UTF-8 strings as hex text.
 */
package co.belvirex.app.utils.helpers

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSHA256Helper {
    /**
     * Lower-case hex HMAC-SHA256 of [message] with [key]; null for a null message. An empty key is
     * allowed and stands for a key of one zero byte.
     */
    fun encode(key: String, message: String?): String? {
        message ?: return null
        // SecretKeySpec rejects an empty byte array, so an empty key is replaced by a one-byte
        // array.
        val keyBytes = key.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: byteArrayOf(0)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(keyBytes, "HmacSHA256"))
        // Each byte becomes exactly two hex digits, negative bytes included, so the result is
        // always 64 characters.
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
