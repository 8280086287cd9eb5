package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One dashboard section (a tab) with its blocks.
 */
class MultiBlock(
    @SerializedName("name")
    @Expose
    val name: String = "",
    @SerializedName("blocks")
    @Expose
    val blocks: List<SettingsBlock> = emptyList()
)
