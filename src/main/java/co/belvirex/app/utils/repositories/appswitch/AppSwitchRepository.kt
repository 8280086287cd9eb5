/*
 * Reads the store's sister apps from the loaded theme options and matches them against the app id
 * that ConfigDataSource holds. resetApplication clears per-app state in the checkout, cart and
 * wish list repositories.
 */
package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.Application
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepository

object AppSwitchRepository : AppSwitchRepositoryInterface {

    override fun getCurrentAppId(): String? = ConfigDataSource.appId

    /**
     * False whenever no app id is set, since null never equals a non-null id.
     */
    override fun isCurrentApp(appId: String): Boolean = getCurrentAppId() == appId

    /**
     * Empty, not null, until theme options are loaded.
     */
    override fun getApplications(): List<Application> =
        BelvirexConfiguration.themeOptions?.applications.orEmpty()

    /**
     * Null when no application carries the current id, including when that id is null.
     */
    override fun getCurrentApplication(): Application? =
        getApplications().firstOrNull { it.id == getCurrentAppId() }

    /**
     * Drops what belongs to the app being left (its checkout, cart and cached wish list); the app
     * starts again with the newly stored app id.
     */
    override fun resetApplication() {
        // Only clears data; this method stores no app id itself.
        CheckoutRepository.clear()
        CartRepository.clear()
        WishListRepository.clearData()
    }
}
