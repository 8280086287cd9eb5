// Stand-in for the Talkable Android SDK (com.talkable.sdk.Talkable), which is not served: it keeps
// the site it was set up for, records the tracked app opens and issues the advocate offer codes
// itself (one stable code per site and customer e-mail), so the refer-a-friend flow runs offline.
package com.talkable.sdk

import android.app.Activity
import android.content.Context
import java.util.Locale
import java.util.zip.CRC32

object Talkable {

    private var context: Context? = null
    private var siteSlug: String? = null
    private val offerCodes = HashMap<String, String>()

    /** Activities whose app opens were tracked, oldest first. */
    val trackedAppOpens = mutableListOf<String>()

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** The site offers belong to; the integration settings carry it. */
    @JvmStatic
    fun setSiteSlug(siteSlug: String?) {
        this.siteSlug = siteSlug
    }

    fun isInitialized(): Boolean = context != null

    @JvmStatic
    fun trackAppOpen(activity: Activity) {
        check(isInitialized()) { "Talkable is not initialized" }
        trackedAppOpens.add(activity.javaClass.name)
    }

    /**
     * Gives the advocate offer code of the customer with this e-mail; the same customer always
     * gets the same code on one site.
     */
    @JvmStatic
    fun createAdvocateOffer(email: String, callback: (offerCode: String?, error: Exception?) -> Unit) {
        val site = siteSlug
        when {
            !isInitialized() -> callback(null, IllegalStateException("Talkable is not initialized"))
            site.isNullOrBlank() -> callback(null, IllegalStateException("Talkable site is not set"))
            email.isBlank() -> callback(null, IllegalArgumentException("An e-mail is needed for an offer"))
            else -> {
                val key = site + "/" + email.trim().toLowerCase(Locale.US)
                val code = offerCodes.getOrPut(key) {
                    val crc = CRC32().apply { update(key.toByteArray()) }
                    java.lang.Long.toString(crc.value, 36).toUpperCase(Locale.US)
                }
                callback(code, null)
            }
        }
    }
}
