/*
 * Shows a subscription's addresses so the user can pick one, save it, or add or edit an address in
 * another screen. The subscription comes from the launching intent and is handed to the view
 * model. The view model's LiveData drives the list, the spinner, the save card, the error and
 * success snackbars and the add-address launch. Row taps come back through AddressListener, and
 * any return from a child screen tells the view model to react.
 */
package co.belvirex.app.subscriptions.modules.addresses

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.utils.adapters.AddressesAdapter
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.customviews.ThemedBoundedButton
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.extensions.showSuccessSnackbar
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.pokos.BelvirexError

import com.google.android.material.floatingactionbutton.FloatingActionButton

class AddressesActivity : BaseModalActivity(), AddressListener {

    /**
     * Lazily created, so the view model first exists when setupObservers reads its LiveData, which
     * is after setContentView.
     */
    private val viewModel: AddressesViewModel by lazy { ViewModelProvider(this).get(AddressesViewModel::class.java) }
    /**
     * Built with this activity as its AddressListener, so row clicks come back to onAddressClicked
     * and onEditAddressClicked.
     */
    private val adapter: AddressesAdapter = AddressesAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()

        // The safe cast gives null when the "subscription" extra is missing or of another type,
        // and setup receives that null.
        viewModel.setup(intent.getSerializableExtra("subscription") as? Subscription)
    }

    /**
     * Request and result codes are ignored, so every child screen's return, including a cancelled
     * one, reaches viewModel.onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult()
    }

    /**
     * setContentView must come first because the tint and every helper below look views up with
     * findViewById.
     */
    private fun setupView() {
        setContentView(R.layout.activity_addresses)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setupToolbar(toolbar, co.belvirex.app.R.string.select_address)

        // The tint is applied only when color2 is set and converts to a colour; otherwise the
        // button keeps its layout colour.
        BelvirexConfiguration.color2?.asColor?.let { color2 ->
            findViewById<FloatingActionButton>(R.id.addNewAddressButton).backgroundTintList = ColorStateList.valueOf(color2)
        }

        setupObservers()
        setupAdapters()
        setupClickListeners()
    }

    private fun setupObservers() {

        setupObserver(
            viewModel.loadingLiveData to ::loadingObserver
        )

        setupObserver(
            viewModel.addressItemsLiveData to ::addressItemsObserver
        )

        setupObserver(
            viewModel.showSaveLiveData to ::showSaveObserver
        )

        setupObserver(
            viewModel.showBelvirexErrorLiveEvent to ::showBelvirexErrorObserver
        )

        setupObserver(
            viewModel.showNewAddressLiveEvent to ::showNewAddressObserver
        )

        // Registered through a separate single-event helper, with a handler that takes no value.
        setupSingleEventObserver(
            viewModel.showSubscriptionUpdatedLiveEvent to ::showSubscriptionUpdatedObserver
        )
    }

    private fun setupAdapters() {
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupClickListeners() {
        findViewById<FloatingActionButton>(R.id.addNewAddressButton).setSafeOnClickListener { viewModel.addNewAddressClicked() }
        findViewById<ThemedBoundedButton>(R.id.saveButton).setSafeOnClickListener { viewModel.saveClicked() }
    }

    private fun loadingObserver(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progressIndicator).setVisible(isLoading)
    }

    private fun addressItemsObserver(addresses: List<AddressItem>) {
        // Replaces the adapter's whole list with each emission rather than patching rows.
        adapter.items = addresses
    }

    private fun showSaveObserver(show: Boolean) {
        findViewById<CardView>(R.id.saveButtonCard).setVisible(show)
    }

    /**
     * Both child screens use request code 1062, and onActivityResult does not tell them apart.
     */
    private fun showNewAddressObserver(subscriptionId: Int) {
        startActivityForResult(
            AddressableActivities.CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName)
                .putExtra("subscription_id", subscriptionId),
            1062
        )
    }

    private fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(co.belvirex.app.R.string.subscription_updated_message)
    }

    private fun showBelvirexErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    /**
     * Only records the choice in the view model; nothing is sent until saveClicked.
     */
    override fun onAddressClicked(address: CheckoutAddress) {
        viewModel.addressSelected(address)
    }

    /**
     * Opens the editor directly with the address id, without going through the view model.
     */
    override fun onEditAddressClicked(address: CheckoutAddress) {
        startActivityForResult(
            AddressableActivities.EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName)
                .putExtra("address_id", address.id),
            1062
        )
    }

}
