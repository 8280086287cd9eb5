/*
 * Holds one filter option as Gson reads it, plus a selection flag the screen sets.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One option of a collection filter: products carrying the tag match it.
 */
data class Filter(
    @SerializedName("displayTitle")
    @Expose
    val displayTitle: String? = null,
    @SerializedName("tag")
    @Expose
    val tag: String? = null,
    @SerializedName("title")
    @Expose
    val title: String? = null,
    @SerializedName("amount")
    @Expose
    val amount: Int? = null,
    @SerializedName("image")
    @Expose
    val image: String? = null
) : Serializable {

    /**
     * Kept out of the constructor, so it is not part of equals, hashCode or copy. Two options that
     * differ only in selection are equal, and copy resets the flag to false.
     */
    var isSelected: Boolean = false

    /** The title shown for the option. */
    val filteredTitle: String?
        get() = displayTitle ?: title
}
