/*
 * A Gson-read node of the collections tree. subItems nests the same type, so the tree can be any
 * depth, and every field is null when the settings lack it.
 */
package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry of the collections list; an entry with sub-items opens a second level.
 */
class NavigationItem : Serializable {
    @SerializedName("title")
    @Expose
    var title: String? = null

    /**
     * The collection id is a number, kept as a Long.
     */
    @SerializedName("collectionId")
    @Expose
    var collectionId: Long? = null

    @SerializedName("imageUrl")
    @Expose
    var imageUrl: String? = null

    /**
     * Nullable, so an absent flag can be told apart from false.
     */
    @SerializedName("showTitle")
    @Expose
    var showTitle: Boolean? = null

    @SerializedName("subItems")
    @Expose
    var subItems: List<NavigationItem>? = null
}
