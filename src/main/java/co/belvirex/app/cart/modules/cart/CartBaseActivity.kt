/*
 * Base activity for cart screens that turns CartViewModel events into navigation and dialogs, and
 * feeds the user's choices back into the view model. Observers are registered in onCreate. A login
 * event opens authentication for a result, a checkout event opens checkout, and a store-locator
 * event opens the locator for a result. The payment and shipping dialogs return their selections
 * to the view model. Successful results then go back to the view model through onActivityResult,
 * and subclasses decide how the cart closes.
 */
package co.belvirex.app.cart.modules.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.belvirex.app.account.utils.smartlock.SmartLockActivity
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showPaymentOptionsDialog
import co.belvirex.app.utils.extensions.showShippingOptionsDialog
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener

abstract class CartBaseActivity : SmartLockActivity(), PaymentOptionsDialogListener,
    CartListener {
    /**
     * Created lazily on first access, which happens in setupObservers during onCreate.
     */
    private val cartViewModel by lazy { getViewModel<CartViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled login or store lookup leaves the view model
        // untouched.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // Returned from user authentication
                    44 -> {
                        (data?.getSerializableExtra("paymentType") as? PaymentType)?.let {
                            // If the result has no "paymentType" extra, or it is not a
                            // PaymentType, the safe cast gives null and userSignedIn is skipped.
                            cartViewModel.userSignedIn(it)
                        }
                    }

                    // Returned from store locator
                    45 -> cartViewModel.performCheckout()
                }
            }
        }
    }

    /**
     * Called once from onCreate; each pair maps a view-model event to the handler that reacts to
     * it.
     */
    private fun setupObservers() {
        with(cartViewModel) {
            this@CartBaseActivity.setupObserver(startLoginLiveEvent to this@CartBaseActivity::startAccountObserver)
            this@CartBaseActivity.setupObserver(showPaymentOptionsLiveEvent to this@CartBaseActivity::showPaymentOptions)
            this@CartBaseActivity.setupObserver(startCheckoutLiveEvent to this@CartBaseActivity::startCheckoutObserver)
            this@CartBaseActivity.setupSingleEventObserver(showShippingOptionsLiveEvent to this@CartBaseActivity::showShippingOptionsObserver)
            this@CartBaseActivity.setupSingleEventObserver(showStoreLocatorLiveEvent to this@CartBaseActivity::showStoreLocator)
        }
    }

    private fun startAccountObserver(paymentType: PaymentType) {
        // The extra key matches the one read back from the result data under request code 44.
        val intent = AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("paymentType", paymentType)
        }

        // Request code 44 must match the branch in onActivityResult that calls userSignedIn.
        startActivityForResult(intent, 44)
    }

    private fun startCheckoutObserver(paymentType: PaymentType) {
        val intent = AddressableActivities.CHECKOUT_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("paymentType", paymentType)
        }
        startActivity(intent)
    }

    private fun showPaymentOptions(options: List<PaymentType>) {
        showPaymentOptionsDialog(
            this,
            this,
            options
        )
    }

    private fun showShippingOptionsObserver() {
        showShippingOptionsDialog { shippingSelection ->
            cartViewModel.shippingOptionSelected(shippingSelection)
        }
    }

    private fun showStoreLocator() {
        // Request code 45 makes a successful return call performCheckout.
        startActivityForResult(AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(packageName), 45)
    }

    /**
     * A payment type picked in the options dialog is passed to the view model here.
     */
    override fun onItemClicked(paymentType: PaymentType) {
        cartViewModel.paymentMethodSelected(paymentType)
    }

    override fun onCloseCart() {
        closeCart()
    }

    /**
     * onCloseCart delegates here, so each subclass defines what closing the cart means.
     */
    abstract fun closeCart()

}
