/*
 * A Gson-mapped record of a viewed product; fullProductId converts the stored id with
 * getAsFullProductId on every read.
 */
package co.belvirex.app.models

import co.belvirex.app.utils.extensions.getAsFullProductId

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product the user opened; productId is the raw Shopify id, timestamp in epoch milliseconds.
 */
class RecentlyViewedItem(
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("timestamp")
    @Expose
    val timestamp: Long
) {

    val fullProductId: String
        get() = productId.getAsFullProductId()
}
