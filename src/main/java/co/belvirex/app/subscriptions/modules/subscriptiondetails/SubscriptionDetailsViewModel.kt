/*
 * Loads one subscription by id through the recharge repository and exposes it to a details screen
 * as LiveData state plus one-shot events. Two copies of the loaded subscription are kept: a stored
 * snapshot and an editable current one. Frequency and quantity edits change only the current copy,
 * and the save flag follows whether it still equals the snapshot. Skip, unskip, deactivate,
 * reactivate and leaving with unsaved edits first park an action in currentCallback and ask for
 * confirmation; confirmationClicked runs it. Subscriptions returned by the repository go through
 * setupSubscriptions, which resets both copies, and failures go through onError.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.Frequency
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.recharge.RechargeRepositoryInterface

/**
 * The repository defaults to the RechargeRepository object, but any RechargeRepositoryInterface
 * can be passed in its place.
 */
class SubscriptionDetailsViewModel(private val rechargeRepository: RechargeRepositoryInterface = RechargeRepository): BaseViewModel() {

    // region Live Datas and Live Events

    val subscriptionLiveData = MutableLiveData<Subscription>()

    /**
     * The edit handlers read this value directly, so they see a posted value only after it has
     * been delivered on the main thread.
     */
    val isSubscriptionActiveLiveData = MutableLiveData<Boolean>()

    val isOrderSkippedLiveData = MutableLiveData<Boolean>()

    val addressLiveData = MutableLiveData<String>()

    val showSaveLiveData = MutableLiveData<Boolean>()

    val errorLiveEvent = SingleLiveEvent<BelvirexError>()

    val showSubscriptionFrequenciesLiveEvent = SingleLiveEvent<FrequencyDialogData>()

    val showQuantityLiveEvent = SingleLiveEvent<Int>()

    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()

    val closeScreenLiveEvent = SingleLiveEvent<Unit>()

    val showConfirmationLiveEvent = SingleLiveEvent<ConfirmationDialogType>()

    val showAddressesLiveEvent = SingleLiveEvent<Subscription>()

    // endregion

    // region Variables

    private var currentSubscription: Subscription? = null
        set(value) {
            // Subscription supports copy(), so it is a data class and this comparison is
            // structural. Any edit that restores the original values therefore hides Save again.
            field = value
            showSaveLiveData.postValue(value != storedSubscription)
        }

    private var storedSubscription: Subscription? = null

    /**
     * Each click that asks for confirmation replaces this action. It stays set after it runs.
     */
    private var currentCallback: (() -> Unit)? = null

    private var address: CheckoutAddress? = null

    // endregion

    // region Lifecycle

    /**
     * Setup the subscription from the passed id
     */
    fun setup(subscriptionId: Int?) {
        // A missing id is reported through onError with no throwable, which gives the generic
        // error.
        if (subscriptionId != null){
            showLoading()
            rechargeRepository.getSubscription(subscriptionId, ::setupSubscriptions, ::onError)
        }
        else{
            onError()
        }
    }

    /**
     * Called after the activity returns from an activity for result
     */
    fun onActivityResult() {
        // If nothing has loaded yet, the id is null and this reports the generic error.
        setup(subscriptionLiveData.value?.id)
    }

    // endregion

    // region Interaction


    /**
     * Skip the next charge
     */
    fun skipNextChargeClicked() {
        // The closure reads currentSubscription when the user confirms, not when this click
        // happens.
        currentCallback = {
            chargeCall(currentSubscription?.queuedCharge?.id, rechargeRepository::skipCharge)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.SKIP)
    }

    /**
     * Unskip the skipped charge
     */
    fun unskipNextChargeClicked() {
        currentCallback = {
            chargeCall(currentSubscription?.skippedCharge?.id, rechargeRepository::unskipCharge)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.UNSKIP)
    }

    /**
     * Deactivate the subscription
     */
    fun deactivateClicked() {
        currentCallback = {
            subscriptionCall(rechargeRepository::deactivateSubscription)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.DEACTIVATE)
    }

    /**
     * Edit the shipping address clicked
     */
    fun shippingAddressClicked() {

        if (isSubscriptionActiveLiveData.value != true) return

        // This posts the last value in subscriptionLiveData, which includes any unsaved edits
        // posted by the selection handlers.
        subscriptionLiveData.value?.let(showAddressesLiveEvent::postValue)
    }

    /**
     * Edit the frequency
     */
    fun editFrequencyClicked() {

        if (isSubscriptionActiveLiveData.value != true) return

        currentSubscription?.run {

            // getProduct returns synchronously here. A null product gives an empty list, and then
            // no dialog is shown.
            shopifyProductId?.let { productId ->

                val product = rechargeRepository.getProduct(productId)

                val frequencies = product?.intervalFrequencyOptions?.map {
                    Frequency(it, "${product.orderIntervalUnit}")
                }.orEmpty()

                // For example, options [1, 2, 4] with chargeIntervalFrequency 2 give index 1. The
                // dialog opens with that entry preselected. If there is no match, nothing is
                // posted.
                frequencies.indexOfFirst { it.interval == chargeIntervalFrequency }.run {
                    if (this != -1) {
                        showSubscriptionFrequenciesLiveEvent.postValue(FrequencyDialogData(this, frequencies))
                    }
                }
            }
        }
    }

    /**
     * Edit the quantity
     */
    fun editQuantityClicked() {

        if (isSubscriptionActiveLiveData.value != true) return

        // A null or zero quantity becomes 0 through orZero and is shown as 1. A quantity of 3 is
        // shown as 3.
        showQuantityLiveEvent.postValue(if (currentSubscription?.quantity.orZero() >= 1) currentSubscription?.quantity else 1)
    }

    /**
     * When a frequency is selected
     */
    fun frequencySelected(frequency: Frequency) {
        // apply changes the object in place, and the reassignment runs the setter so showSave is
        // recomputed. Both the charge and the order interval get the chosen interval.
        currentSubscription = currentSubscription?.apply {
            chargeIntervalFrequency = frequency.interval
            orderIntervalFrequency = frequency.interval
        }
        subscriptionLiveData.postValue(currentSubscription)
    }

    /**
     * When a quantity is selected
     */
    fun quantitySelected(quantity: Int) {
        currentSubscription = currentSubscription?.apply {
            this.quantity = quantity
        }
        subscriptionLiveData.postValue(currentSubscription)
    }

    /**
     * Update the subscription
     */
    fun saveClicked() {
        currentSubscription?.let {
            showLoading()
            // The edited copy is sent, and a successful response goes through updateSubscription.
            rechargeRepository.updateSubscription(it, ::updateSubscription, ::onError)
        }
    }

    /**
     * Reactivate the subscription
     */
    fun reactivateClicked() {
        currentCallback = {
            subscriptionCall(rechargeRepository::activateSubscription)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.REACTIVATE)
    }

    /**
     * When a confirmation is clicked
     */
    fun confirmationClicked() {
        currentCallback?.invoke()
    }

    /**
     * On back pressed
     */
    fun onBackPressed() {
        // A structural comparison, so edits that were undone do not trigger the unsaved-changes
        // prompt.
        if (currentSubscription != storedSubscription) {
            currentCallback = {
                closeScreenLiveEvent.postCall()
            }

            showConfirmationLiveEvent.postValue(ConfirmationDialogType.LEAVE_UNSAVED)
        }
        else {
            closeScreenLiveEvent.postCall()
        }
    }

    // endregion

    // region Helpers

    /**
     * Updates the subscription with rechargeAPI response data
     */
    private fun updateSubscription(subscription: Subscription) {
        // After a successful write, all charges and subscriptions are fetched again. The entry
        // with the same id is preferred over the write response, and the response is used if there
        // is no such entry.
        rechargeRepository.fetchChargesAndSubscriptions({ chargesAndSubscriptions ->
            val newSubscription = chargesAndSubscriptions.subscriptions.firstOrNull { it.id == subscription.id }

            // Set the subscription
            if (newSubscription != null) {
                setupSubscriptions(newSubscription)
            }
            else{
                setupSubscriptions(subscription)
            }

            showSubscriptionUpdatedLiveEvent.postCall()
        },
        {
            // If the refetch fails, the write response is still applied, but no updated event is
            // posted.
            setupSubscriptions(subscription)
        })
    }

    /**
     * Setup the subscription attributes
     */
    private fun setupSubscriptions(subscription: Subscription) {
        // The stored snapshot is set before the current copy so that the setter compares against
        // the new snapshot and posts false. Separate copies keep edits from touching the snapshot.
        storedSubscription = subscription.copy()

        currentSubscription = subscription.copy()
        subscriptionLiveData.postValue(subscription)

        isSubscriptionActiveLiveData.postValue(subscription.status == SubscriptionStatus.ACTIVE)

        isOrderSkippedLiveData.postValue(subscription.skippedCharge != null)

        // Loading stays visible until the address call finishes. It is hidden here only when there
        // is no address id.
        subscription.addressId?.run {
            getSubscriptionAddress(this)
        } ?: hideLoading()
    }

    /**
     * Get the address
     */
    private fun getSubscriptionAddress(addressId: Int) {
        rechargeRepository.getAddress(addressId, {
            address = it
            
            // A null address posts a null string.
            addressLiveData.postValue(it?.readableAddress)

            hideLoading()
        }, ::onError)
    }

    /**
     * Make a call one of the subscription class
     */
    private fun subscriptionCall(call: (Int, (Subscription) -> Unit, (Throwable) -> Unit) -> Unit) {
        // Does nothing, with no loading or error, when no subscription or id is present.
        currentSubscription?.run {
            id?.let { subscriptionId ->
                showLoading()
                call(subscriptionId, ::updateSubscription, ::onError)
            }
        }
    }

    /**
     * Make a call to one of the charge calls
     */
    private fun chargeCall(chargeId: Int?, call: (Int, Int, (Subscription) -> Unit, (Throwable) -> Unit) -> Unit) {
        // Charge endpoints take the charge id first and the subscription id second.
        safeLet(chargeId, currentSubscription?.id) { localChargeId, subId ->
            showLoading()
            call(localChargeId, subId, ::updateSubscription, ::onError)
        }
    }

    /**
     * When an error occurs
     */
    private fun onError(error: Throwable? = null) {
        // Only a UserException carries its message and message resource through. Any other
        // throwable, or none, gives a default BelvirexError.
        val checkoutError = if (error is UserException) {
            BelvirexError(message = error.message, messageRes = error.messageRes)
        } else {
            BelvirexError()
        }

        hideLoading()
        errorLiveEvent.postValue(checkoutError)
    }

    // endregion
}
