package co.belvirex.app.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Wish list items, newest first.
 */
class WishList(
    @SerializedName("items")
    @Expose
    var items: List<WishItem> = emptyList()
) : Serializable
