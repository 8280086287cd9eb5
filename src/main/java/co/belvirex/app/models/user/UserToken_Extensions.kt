/*
 * Expiry check that can be called on a null UserToken.
 */
package co.belvirex.app.models.user

import java.util.Date

/**
 * A missing token, or one whose expiration is unknown or past, counts as expired.
 */
fun UserToken?.isExpired(): Boolean {
    val expiration = this?.expiration ?: return true
    // An expiration equal to the current instant is not after it, so it counts as expired.
    return !expiration.after(Date())
}
