/*
 * Describes one block of a screen as read by Gson, with annotated fields taken from the JSON keys
 * shown. The fields without annotations hold data that app code attaches after parsing, such as
 * collections, recently viewed products and countdown data. When Gson is built to require @Expose,
 * those fields are skipped and keep their defaults until code sets them.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.foursixty.FourSixtyModel
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import java.util.Date

/**
 * Contains each block within a screen settings item
 *
 */
class SettingsBlock {
    @SerializedName("action")
    @Expose
    var action: String? = null

    @SerializedName("collections")
    @Expose
    var collections: List<Long>? = null

    /**
     * The JSON key uses a hyphen, so it cannot match the property name directly.
     */
    @SerializedName("max-collections")
    @Expose
    var maxCollections: Int? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("destination")
    @Expose
    var destination: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("hex")
    @Expose
    var hex: String? = null

    @SerializedName("image_src")
    @Expose
    var imageSrc: String? = null

    @SerializedName("video_src")
    @Expose
    var videoSource: String? = null

    @SerializedName("productIds")
    @Expose
    var productIds: List<String> = listOf()

    @SerializedName("tall")
    @Expose
    var tall: Boolean? = null

    @SerializedName("multiplier")
    @Expose
    var multiplier: Float? = null

    @SerializedName("columns")
    @Expose
    var columns: Int? = null

    @SerializedName("itemCount")
    @Expose
    var itemCount: Int? = null

    /**
     * Parsed by whatever date format the Gson instance is configured with.
     */
    @SerializedName("countdownDate")
    @Expose
    var countdownDate: Date? = null

    @SerializedName("overlays")
    @Expose
    var overlays: Boolean? = null

    /**
     * These defaults, false here and true for imageFill, apply when the key is missing.
     */
    @SerializedName("hideTitles")
    @Expose
    var hideTitles: Boolean = false

    @SerializedName("placeholder")
    @Expose
    var placeholder: String? = null

    @SerializedName("imageFill")
    @Expose
    var imageFill: Boolean = true

    var collectionsObjects: List<Storefront.Collection> = emptyList()
    var recentlyViewedProducts: List<ProductWithVariantId> = emptyList()
    var fourSixtyModels: List<FourSixtyModel> = emptyList()
    var showPhotoSearch: Boolean = false
    var showBarcodeScanner: Boolean = false
    var isVendorEnabled: Boolean = false
    var countdownTimerData: CountdownTimerData? = null


    /**
     * Recomputed on every read from action, so changing action changes this value.
     */
    val actionOption: ActionEnum
        get() = ActionEnum.fromValue(action)
}
