package co.belvirex.app.subscriptions.utils.pokos

import co.belvirex.app.models.checkout.CheckoutAddress

/**
 * A row of the address picker: the address and whether it is the chosen one.
 */
data class AddressItem(val address: CheckoutAddress, val selected: Boolean)
