package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A titled group of collection filters.
 */
data class FilterCategory(
    @SerializedName("title")
    @Expose
    val title: String = "",
    @SerializedName("filters")
    @Expose
    var filters: List<Filter> = emptyList()
) : Serializable
