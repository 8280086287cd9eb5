// Stand-in for the Kustomer chat SDK (com.kustomer.kustomersdk, not served). init keeps the API
// key; showSupport tells the user that chat support is offered by the store's Kustomer account,
// which this build cannot open, or that no key is set.
package com.kustomer.kustomersdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object Kustomer {

    private var apiKey: String? = null

    @JvmStatic
    fun init(context: Context, apiKey: String?) {
        this.apiKey = apiKey
    }

    /**
     * This stub only shows an alert, while the Kustomer SDK opens its chat screen.
     */
    @JvmStatic
    fun showSupport(activity: Activity) {
        val message = if (apiKey.isNullOrBlank()) {
            "Chat support is not set up for this store."
        } else {
            "Chat support is not available in this build. Please contact the store by e-mail."
        }
        AlertDialog.Builder(activity)
            .setTitle("Support")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
