/*
 * Shipping choices, each with the string resource shown as its label.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class ShippingSelection(@StringRes val labelResource: Int) {
    SHIP_TO_ME(R.string.ship_to_me),
    SHIP_TO_STORE(R.string.ship_to_store)
}
