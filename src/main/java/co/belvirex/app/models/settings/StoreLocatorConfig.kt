/*
 * Maps one store location entry, where the address sits in a nested object and phone, pickup,
 * handle and closed flags sit beside it.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.app.StoreLocator
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoreLocatorConfig {
    @SerializedName("address")
    @Expose
    var storeLocator: StoreLocator? = null
        get() {
            field?.phoneNumber = phoneNumber
            field?.supportInStorePickup = supportInStorePickup
            field?.temporarilyClosed = temporarilyClosed
            field?.storeHandle = storeHandle
            return field
        }

    @SerializedName("phone")
    @Expose
    var phoneNumber: String? = null

    @SerializedName("support_in_store_pickup")
    @Expose
    var supportInStorePickup: Boolean? = null

    @SerializedName("store_handle")
    @Expose
    var storeHandle: String? = null

    @SerializedName("temporarily_closed")
    @Expose
    var temporarilyClosed: Boolean? = null
}
