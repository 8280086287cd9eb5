package co.belvirex.app.utils.pokos

/** The shipping address is not allowed for the items in the cart. */
class ShippingException(message: String? = null) : Exception(message)
