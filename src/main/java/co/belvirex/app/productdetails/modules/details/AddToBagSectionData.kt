/*
 * Holds live state for an add-to-bag section. The button text resource and Google Pay visibility
 * are read once from the repositories at construction. setProductAvailability later turns a stock
 * flag plus integration and theme settings into an availability type.
 */
package co.belvirex.app.productdetails.modules.details

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType.AVAILABLE
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType.OUT_OF_STOCK
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

class AddToBagSectionData(
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    val shopifyStoreRepository: ShopifyStoreRepositoryInterface,
    googlePayRepository: GooglePayCheckoutRepository
){

    val addToCartTextRes = MutableLiveData<Int>()
    val showGooglePay = MutableLiveData<Boolean>()
    val productAvailability = MutableLiveData<ProductAvailabilityType>()

    init {
        addToCartTextRes.value = shopifyStoreRepository.getAddToCartRes()
        showGooglePay.value = googlePayRepository.isGooglePayEnabled()
    }

    fun setProductAvailability(isAvailable: Boolean) {
        // Klaviyo counts only if its integration is present and enabled and the configured store
        // differs from "urbanplanet"; a null app passes the store check.
        val isKlaviyoEnabled = IntegrationsValues.getIntegration(IntegrationsValues.KLAVIYO)?.enabled == true &&
                belvirexConfiguration.app?.shopifyStore != "urbanplanet"
        val isSailthruEnabled = IntegrationsValues.getIntegration(IntegrationsValues.SAILTHRU)?.enabled == true

        // Branch order matters: in stock wins, then the sold-out override, then the notify option.
        // For example, unavailable with Klaviyo on, isFIGS true and notifyWhenAvailable false
        // gives OUT_OF_STOCK rather than NOTIFY_WHEN_AVAILABLE.
        productAvailability.value = when {
            isAvailable -> AVAILABLE
            showSoldOutWithKlaviyoEnabled(isKlaviyoEnabled) -> OUT_OF_STOCK
            isKlaviyoEnabled || isSailthruEnabled -> NOTIFY_WHEN_AVAILABLE
            else -> OUT_OF_STOCK
        }
    }

    /**
     * True only for isFIGS stores with Klaviyo on whose theme sets notifyWhenAvailable to false; a
     * null themeOptions or flag goes through orTrue, giving false.
     */
    private fun showSoldOutWithKlaviyoEnabled(isKlaviyoEnabled: Boolean): Boolean =
        shopifyStoreRepository.isFIGS() &&
                isKlaviyoEnabled && belvirexConfiguration.themeOptions?.notifyWhenAvailable
                .orTrue().not()
}
