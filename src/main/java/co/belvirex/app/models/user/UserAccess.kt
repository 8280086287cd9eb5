/*
 * Gson model of two optional access flags; each stays null when its JSON key is absent.
 */
package co.belvirex.app.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserAccess {
  @SerializedName("advancedEditor")
  @Expose
  var advancedEditor: Boolean? = null

  @SerializedName("extended")
  @Expose
  var extended: Boolean? = null
}
