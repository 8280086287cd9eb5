/*
 * Holds a store's app record as Gson reads it from the Parse server, with every field null when
 * the record lacks it. storeLocations is computed on each read: it is null when settings or its
 * location list is null, and it drops entries whose storeLocator is null.
 */
package co.belvirex.app.models.app

import co.belvirex.app.models.settings.Settings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A store's app record on the Parse server: its Shopify store and the settings the app is built
 * from.
 */
class App {
    /**
     * Parse's id of this record, null until the record comes from the server.
     */
    @SerializedName("objectId")
    @Expose
    var objectId: String? = null

    /** The store's handle, as in <shopifyStore>.myshopify.com. */
    @SerializedName("shopifyStore")
    @Expose
    var shopifyStore: String? = null

    /** Host of the store's Storefront API; the store's myshopify.com domain when absent. */
    @SerializedName("shopifyDomain")
    @Expose
    var shopifyDomain: String? = null

    @SerializedName("storefrontAccessToken")
    @Expose
    var storefrontAccessToken: String? = null

    @SerializedName("mainLogo")
    @Expose
    var mainLogo: String? = null

    /**
     * Nullable, so a record without the flag can be told apart from one that turns native checkout
     * off.
     */
    @SerializedName("nativeCheckout")
    @Expose
    var nativeCheckout: Boolean? = null

    @SerializedName("settings")
    @Expose
    var settings: Settings? = null

    /** The store's shops, from the locations of its settings. */
    val storeLocations: List<StoreLocator>?
        get() = settings?.storeLocatorConfigs?.mapNotNull { it.storeLocator }
}
