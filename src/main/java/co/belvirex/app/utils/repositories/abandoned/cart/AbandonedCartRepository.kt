/*
 * Decides at most once per process whether to offer the abandoned-cart dialog. It reads the cart
 * from CartRepository and the on/off switch from the theme options.
 */
package co.belvirex.app.utils.repositories.abandoned.cart

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.repositories.cart.CartRepository

object AbandonedCartRepository : AbandonedCartRepositoryInterface {

    /**
     * Never reset, so after one showing the dialog stays off until the process restarts.
     */
    private var hasShownDialog = false

    override fun isEnabled(): Boolean = BelvirexConfiguration.themeOptions?.isCartAlertEnabled == true

    override fun shouldShowAbandonedDialog(): Boolean = !hasShownDialog && CartRepository.products.isNotEmpty()

    /**
     * Answers the images of the cart's products (newest first) when the cart holds any, once.
     */
    override fun checkAbandonedCart(onSuccess: (imageUrls: List<String>) -> Unit) {
        val products = CartRepository.products
        // The flag is set before the callback runs, so a call made from inside the callback does
        // nothing.
        if (products.isEmpty() || hasShownDialog) return
        hasShownDialog = true
        // Products without an image are skipped, so the list can be shorter than the cart.
        onSuccess(products.reversed().mapNotNull { it.product.image })
    }
}
