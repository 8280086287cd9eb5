/*
 * Gson model wrapping a nullable UserShopify read from the shopify key.
 */
package co.belvirex.app.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAuthData {
  @SerializedName("shopify")
  @Expose
  var shopify: UserShopify? = null
}
