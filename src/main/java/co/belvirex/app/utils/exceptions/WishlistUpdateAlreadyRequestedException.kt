package co.belvirex.app.utils.exceptions

/** The same wish list change is already on its way. */
class WishlistUpdateAlreadyRequestedException(message: String? = null) : Exception(message)
