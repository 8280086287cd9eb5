package co.belvirex.app.utils.exceptions

/** None of the given variants is in the wish list. */
class NoVariantsToRemoveFromWishlistException(message: String? = null) : Exception(message)
