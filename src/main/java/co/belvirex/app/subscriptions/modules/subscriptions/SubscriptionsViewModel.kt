/*
 * Loads the customer's subscriptions through RechargeRepository and publishes them as a grouped
 * list plus a show-list flag. Creation and swipe refresh run fetchSubscriptions, which shows
 * loading, fetches the customer and then charges and subscriptions. Every outcome ends in
 * onFetchSubscriptionsFinished, which posts the flag and hides loading.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.repositories.recharge.RechargeRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

internal class SubscriptionsViewModel(
        private val resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseViewModel() {

    /**
     * Left unchanged when a later load returns nothing; only the show-list flag then turns false.
     */
    val subscriptionItemsLiveData = MutableLiveData<List<SubscriptionItem>>()
    val showSubscriptionsListLiveData = MutableLiveData<Boolean>()

    init {
        fetchSubscriptions()
    }

    fun onActivityResult(requestCode: Int){
        // Only request code 1059 is handled, reloading from the repository's local subscriptions
        // without showing loading first; other codes are ignored.
        when(requestCode){
            1059 -> {
                onFetchSubscriptionsFinished(RechargeRepository.getLocalSubscriptions())
            }
        }
    }

    fun swipeRefreshTriggered() {
        fetchSubscriptions()
    }

    private fun fetchSubscriptions() {
        showLoading()

        // A customer failure ends the load with no message, while a charges failure also posts the
        // default error string.
        RechargeRepository.fetchCustomer(
                success = {
                    RechargeRepository.fetchChargesAndSubscriptions(
                            success = { chargesAndSubscriptions ->
                                onFetchSubscriptionsFinished(chargesAndSubscriptions.subscriptions)
                            },
                            failure = {
                                onFetchSubscriptionsFinished()
                                showErrorLiveEvent.postValue(resourceRepository.getString(R.string.default_error_message))
                            }
                    )
                },
                failure = {
                    onFetchSubscriptionsFinished()
                }
        )
    }

    private fun buildSubscriptionItems(subscriptions: List<Subscription>) {
        // Input order is kept within each group, and any status other than ACTIVE goes to the
        // inactive group. Example: two active and one cancelled give header, cell, cell, header,
        // cell.
        val activeSubscriptions = subscriptions.filter { it.status == SubscriptionStatus.ACTIVE }.map {
            SubscriptionItem.Cell(it)
        }
        val inactiveSubscriptions = subscriptions.filter { it.status != SubscriptionStatus.ACTIVE }.map {
            SubscriptionItem.Cell(it)
        }

        val subscriptionItems = mutableListOf<SubscriptionItem>()

        if (activeSubscriptions.isNotEmpty()) {
            subscriptionItems.add(SubscriptionItem.Header(R.string.active, co.belvirex.app.subscriptions.R.drawable.ic_active_subscription, R.color.soft_blue))
            subscriptionItems.addAll(activeSubscriptions)
        }

        if (inactiveSubscriptions.isNotEmpty()) {
            subscriptionItems.add(SubscriptionItem.Header(R.string.inactive, co.belvirex.app.subscriptions.R.drawable.ic_paused_subscription, R.color.light_grey_blue))
            subscriptionItems.addAll(inactiveSubscriptions)
        }

        subscriptionItemsLiveData.postValue(subscriptionItems)
    }

    private fun onFetchSubscriptionsFinished(subscriptions: List<Subscription>? = null) {
        // Null and empty both mean nothing to show, so no items are built and false is posted.
        val showSubscriptions = if (!subscriptions.isNullOrEmpty()) {
            buildSubscriptionItems(subscriptions)
            true
        } else {
            false
        }

        showSubscriptionsListLiveData.postValue(showSubscriptions)

        hideLoading()
    }
}
