/*
 * Supplies the dashboard screen's state: the configured multi-blocks as tabs, whether those tabs
 * should scroll, an optional fixed set of icon tabs, and one-shot events for abandoned-checkout
 * and abandoned-cart dialogs. Both tab LiveData values are derived from multiBlocksLiveData
 * through Transformations.map, so they recompute only when that source emits while observed.
 * Construction queries the repositories at once: their success callbacks post a dialog event, and
 * the later click handlers post the matching navigation event. The screen has to set screenLayout
 * before the tab list is delivered, or scrolling stays off.
 */
package co.belvirex.app.main.dashboard

import android.content.res.Configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.pokos.TabWithIcon
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepository
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepositoryInterface
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepository
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface

class DashboardViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val abandonedCheckoutRepository: AbandonedCheckoutRepositoryInterface = AbandonedCheckoutRepository,
    private val abandonedCartRepository: AbandonedCartRepositoryInterface = AbandonedCartRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository

): ViewModel() {

    /**
     * Payment type from the last successful abandoned-checkout fetch; it stays null until then, so
     * a click before that posts null.
     */
    private var paymentType: PaymentType? = null
    var screenLayout: Int? = null

    val multiBlocksLiveData: MutableLiveData<List<MultiBlock>> by lazy {
        // postValue hands the value to the main thread later, so observers receive the configured
        // blocks asynchronously rather than during construction.
        MutableLiveData<List<MultiBlock>>().apply { postValue(belvirexConfiguration.multiBlocks) }
    }

    // Scrollable tabs when there are more than 4 tabs, one name is longer than 7 characters and the device is not a tablet
    val isScrollableModeLiveEvent: LiveData<Boolean> = Transformations.map(multiBlocksLiveData) { tabs ->
        var hasMoreThanSevenCharacters = false

        tabs.forEach {
            if (it.name.length > 7) { hasMoreThanSevenCharacters = true }
        }

        // A null screenLayout yields false. Example: five tabs, one named with 11 characters, on a
        // normal-size screen give true; the same names in only four tabs give false.
        screenLayout?.let {
            (tabs.size > 4) && hasMoreThanSevenCharacters && !isTablet(it)
        } ?: run { false }
    }

    // Provides the custom tabs as a List<TabWithIcon>
    val setupTabsWithIconLiveEvent: LiveData<List<TabWithIcon>?> = Transformations.map(multiBlocksLiveData) {
        // The fixed icon tabs with empty titles are returned only when this store check passes;
        // otherwise the result is null whatever the blocks contain.
        if (shopifyStoreRepository.isKirill()) {
            listOf(
                TabWithIcon(R.drawable.menu_icon_about, ""),
                TabWithIcon(R.drawable.menu_icon_instagram, ""),
                TabWithIcon(R.drawable.ic_reddit, ""),
                TabWithIcon(R.drawable.menu_icon_speaker, "")
            )
        } else {
            null
        }
    }

    val showAbandonedCheckoutLiveEvent = SingleLiveEvent<AbandonedDialogData>()
    val showAbandonedCartLiveEvent = SingleLiveEvent<AbandonedDialogData>()
    val showCheckoutLiveEvent = SingleLiveEvent<PaymentType?>()
    val showCartLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Placed after the event fields so they are initialized before a repository callback can post
     * to them.
     */
    init {
        checkAbandonedAlert()
    }

    fun abandonedCheckoutClicked() {
        showCheckoutLiveEvent.postValue(paymentType)
    }

    fun abandonedCartClicked() {
        showCartLiveEvent.call()
    }

    private fun checkAbandonedAlert() {
        // Checkout takes precedence: the cart is checked only when abandoned checkout is disabled,
        // so this posts at most one dialog event.
        when {
            abandonedCheckoutRepository.isEnabled() -> {
                abandonedCheckoutRepository.fetchAbandonedCheckout(onSuccess = { urls, paymentType ->
                    this.paymentType = paymentType
                    showAbandonedCheckoutLiveEvent.postValue(AbandonedDialogData(co.belvirex.app.R.string.abandoned_checkout_title, co.belvirex.app.R.string.finish_checkout, urls))
                })
            }
            else -> if (abandonedCartRepository.isEnabled() && abandonedCartRepository.shouldShowAbandonedDialog()) {
                abandonedCartRepository.checkAbandonedCart(onSuccess = { urls ->
                    showAbandonedCartLiveEvent.postValue(AbandonedDialogData(co.belvirex.app.R.string.abandoned_cart_title, co.belvirex.app.R.string.view_cart, urls))
                })
            }
        }
    }

    private fun isTablet(screenLayout: Int): Boolean {
        // The infix and binds tighter than >=, so only the size bits are compared: size LARGE (3)
        // or XLARGE (4) counts as a tablet, NORMAL (2) does not.
        return screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
