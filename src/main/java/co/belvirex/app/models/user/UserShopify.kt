/*
 * Gson model holding the shop and its access token; each field stays null when the JSON lacks it.
 */
package co.belvirex.app.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Shopify part of an admin's auth data.
 */
class UserShopify {
  @SerializedName("accessToken")
  @Expose
  var accessToken: String? = null

  @SerializedName("shop")
  @Expose
  var shop: String? = null
}
