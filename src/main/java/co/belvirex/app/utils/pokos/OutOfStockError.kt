package co.belvirex.app.utils.pokos

import co.belvirex.app.models.cart.CartItem

/** Checkout failed because these cart products are (partly) out of stock. */
class OutOfStockError(val products: List<CartItem>, message: String) : Exception(message)
