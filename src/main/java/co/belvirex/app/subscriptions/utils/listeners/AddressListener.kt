/*
 * Receives taps on an address row, either to choose the address or to edit it, each time with the
 * tapped address.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.checkout.CheckoutAddress

interface AddressListener {
    fun onAddressClicked(address: CheckoutAddress)

    fun onEditAddressClicked(address: CheckoutAddress)
}
