/*
 * Shows the user's subscriptions in a swipe-to-refresh list that is driven by
 * SubscriptionsViewModel's live data. The loading flag drives the refresh spinner, items feed the
 * adapter, and a boolean switches between the list and an empty layout. Errors open a dialog.
 * Tapping a subscription opens its details for a result under request code 1059. Any activity
 * result is passed back to the view model with only its request code.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import android.content.Intent
import android.os.Bundle
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.utils.Sealeds.SubscriptionItem
import co.belvirex.app.subscriptions.utils.adapters.SubscriptionsAdapter
import co.belvirex.app.subscriptions.utils.listeners.SubscriptionListener
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorDialog
import kotlinx.android.synthetic.main.activity_subscriptions.*
import java.io.Serializable

class SubscriptionsActivity : BaseModalActivity(), SubscriptionListener {

    /**
     * Created lazily on first access, which happens in setupObservers after the layout is set.
     */
    private val viewModel: SubscriptionsViewModel by lazy { getViewModel() }

    /**
     * The activity is the adapter's listener, so taps arrive in onSubscriptionClicked.
     */
    private val adapter = SubscriptionsAdapter(listener = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are dropped, so the view model only learns which request
        // finished.
        viewModel.onActivityResult(requestCode = requestCode)
    }

    private fun setupView() {
        // This must run before the synthetic view references below are touched.
        setContentView(R.layout.activity_subscriptions)

        // Toolbar
        setupToolbar(toolbar, co.belvirex.app.R.string.my_subscriptions)

        setupObservers()
        setupAdapters()
        setupSwipeRefresh()

        // Start shopping Button
        startShoppingButton.setSafeOnClickListener { finish() }
    }

    private fun setupObservers() {
        viewModel.apply {
            setupObserver(loadingLiveData to { loadingObserver(isLoading = it) })
            setupObserver(subscriptionItemsLiveData to { subscriptionItemsObserver(items = it) })
            setupObserver(showSubscriptionsListLiveData to { showSubscriptionsListObserver(showList = it) })
            setupObserver(showErrorLiveEvent to { showErrorObserver(errorMessage = it) })
        }
    }

    private fun setupAdapters() {
        recyclerView.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener { viewModel.swipeRefreshTriggered() }
    }

    private fun loadingObserver(isLoading: Boolean) {
        swipeRefresh.isRefreshing = isLoading
    }

    private fun subscriptionItemsObserver(items: List<SubscriptionItem>) {
        adapter.items = items
    }

    private fun showSubscriptionsListObserver(showList: Boolean) {
        // Exactly one of the empty layout and the list is visible at a time.
        emptySubscriptionsLayout.setVisible(condition = !showList)
        recyclerView.setVisible(condition = showList)
    }

    private fun showErrorObserver(errorMessage: String) {
        showErrorDialog(message = errorMessage)
    }

    override fun onSubscriptionClicked(subscription: Subscription) {
        val intent = Intent(this, SubscriptionDetailsActivity::class.java)
        // The cast picks the Serializable overload of putExtra, so a null id is stored as a null
        // extra.
        intent.putExtra("subscription_id", subscription.id as Serializable?)
        // This request code comes back through onActivityResult.
        startActivityForResult(intent, 1059)
    }
}
