/*
 * Answers store-specific questions for the app by comparing the configured Shopify store handle
 * with fixed handles. It then picks string resources, messages and feature flags from the result.
 * The handle is read from BelvirexConfiguration on every access, so results follow the current
 * configuration, and a null handle matches none of the plain equality checks. The two Urban Planet
 * language checks use AppSwitchRepository app identifiers instead of the handle. Messages prefer
 * themeOptions text and fall back to string resources.
 */
package co.belvirex.app.utils.repositories.shopifystore

import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface


object ShopifyStoreRepository : ShopifyStoreRepositoryInterface {

    /**
     * Can be replaced through reset. getFoursixtyHeaderMessage resolves its fallback through this
     * field.
     */
    private var resourceRepository: ResourceRepositoryInterface = ResourceRepository

    /**
     * A computed getter, not a stored value. It is null when either the app configuration or its
     * store handle is null.
     */
    private val shopifyStore: String?
        get() = BelvirexConfiguration.app?.shopifyStore


    @StringRes
    override fun getMyCartRes(): Int {
        // One store uses "cart" wording, all others use "bag"
        return if (shopifyStore == "theayurveda-experience") R.string.my_cart else R.string.my_bag
    }

    @StringRes
    override fun getAddToCartRes(): Int {
        // One store uses "cart" wording, all others use "bag"
        return if (shopifyStore == "theayurveda-experience") R.string.add_to_cart else R.string.add_to_bag
    }

    override fun getAddCheckoutNotesMessage(): String {
        // Return configured message or fallback to default string
        return BelvirexConfiguration.themeOptions?.checkoutNotesMessage
            ?: ResourceRepository.getString(R.string.add_order_notes)
    }

    override fun getFoursixtyHeaderMessage(): String {
        // The elvis operator only catches null, so an empty configured message is returned as it
        // is rather than replaced by the resource string.
        return BelvirexConfiguration.themeOptions?.foursixtyHeaderMessage
            ?: resourceRepository.getString(R.string.four_sixty_header_message)
    }

    override fun getAccountURL(): String {
        // Builds the account page address from ShopifyHelper.shopifyDomain with a fixed /account
        // path.
        return "https://${ShopifyHelper.shopifyDomain}/account"
    }

    override fun checkStore(vararg names: String): Boolean {
        // Passes every given handle to equalsToAny, so a single call can test several stores.
        return shopifyStore.equalsToAny(*names)
    }

    override fun isStoreWithImageOnColorOption(): Boolean {
        val showVariantImagesInVariantDropdown =
            BelvirexConfiguration.themeOptions?.showVariantImagesInVariantDropdown.orFalse()
        // Both conditions must hold: the store is one of the two handles, and the variant-image
        // theme option is enabled. A matching store with the option unset gives false.
        return checkStore("kappa-us", "dressbarnonline-dev") && showVariantImagesInVariantDropdown
    }

    override fun showFraudPrevention(): Boolean {
        return checkStore("serenede")
    }

    override fun isSisterProductsEnabled(): Boolean {
        return checkStore("dressbarnonline-dev")
    }

    override fun isDoseOfColors(): Boolean {
        return this.shopifyStore == "dose-of-colors"
    }

    override fun isUrbanPlanet(): Boolean {
        return this.shopifyStore == "urbanplanet"
    }

    override fun isUrbanPlanetEnglishStore(): Boolean {
        // Decided by which app is current in AppSwitchRepository, not by the store handle. The
        // French check below works the same way.
        return AppSwitchRepository.isCurrentApp("t9hJ1jRlGT")
    }

    override fun isUrbanPlanetFrenchStore(): Boolean {
        return AppSwitchRepository.isCurrentApp("44O8CGFaR5")
    }

    override fun isFIGS(): Boolean {
        return this.shopifyStore == "figsscrubs"
    }

    override fun isKappa(): Boolean {
        return this.shopifyStore == "kappa-us"
    }

    override fun isDressBarn(): Boolean {
        return this.shopifyStore == "dressbarnonline-dev"
    }

    override fun isYourSuper(): Boolean {
        // Tests membership in a list of handles from ShopifyConstants instead of comparing against
        // one handle.
        return ShopifyConstants.YOUR_SUPER_SHOPIFY_STORES.contains(shopifyStore)
    }

    override fun isFashionNova(): Boolean {
        return this.shopifyStore == "fnova"
    }

    override fun isFashionNovaDev(): Boolean {
        return this.shopifyStore == "fnovadev2"
    }

    override fun isJluxlabel(): Boolean {
        return this.shopifyStore == "jluxlabel"
    }

    override fun isSerenede(): Boolean {
        return this.shopifyStore == "serenede"
    }

    override fun isKirill(): Boolean {
        return this.shopifyStore == "assholesliveforever-com"
    }

    override fun isJournelle(): Boolean {
        return this.shopifyStore == "shopjournelle"
    }

    override fun isUberChic(): Boolean {
        return this.shopifyStore == "uberchicbeauty"
    }

    /**
     * Swaps the resource repository used for later fallback lookups. No other state is touched.
     */
    fun reset(resourceRepository: ResourceRepositoryInterface) {
        this.resourceRepository = resourceRepository
    }
}
