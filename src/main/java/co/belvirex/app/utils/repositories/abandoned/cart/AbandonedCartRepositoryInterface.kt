/*
 * Declares the abandoned-cart reminder: a gate, a check on whether to show it, and the images of
 * the cart left behind.
 */
package co.belvirex.app.utils.repositories.abandoned.cart

/**
 * Reminds the user, once per launch, of a cart left with items.
 */
interface AbandonedCartRepositoryInterface {
    fun isEnabled(): Boolean
    fun shouldShowAbandonedDialog(): Boolean
    fun checkAbandonedCart(onSuccess: (imageUrls: List<String>) -> Unit)
}
