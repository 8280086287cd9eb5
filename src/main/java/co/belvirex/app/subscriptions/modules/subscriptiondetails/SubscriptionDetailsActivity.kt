/*
 * Shows one subscription and lets the user change its quantity, frequency and shipping address,
 * skip or unskip the next charge, and deactivate or reactivate it. The activity only forwards
 * clicks and menu picks to SubscriptionDetailsViewModel and redraws from the LiveData that the
 * view model exposes. Two flags filled by observers, isSubscriptionActive and isOrderSkipped,
 * decide which menu items the menu callbacks show. onCreate must build the views, then register
 * observers, and only then start the view model. Results from AddressesActivity come back to the
 * view model through onActivityResult.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R as BaseR
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.R
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.showIntegerPickerDialog
import co.belvirex.app.utils.extensions.showListPickerDialog
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.safePutExtra
import co.belvirex.app.utils.extensions.showSuccessSnackbar
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.extensions.setTextResourceColor
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.capitalizeWords
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.BelvirexError
import kotlinx.android.synthetic.main.activity_subscription_details.*

class SubscriptionDetailsActivity : BaseModalActivity() {

    // ----------
    // region LifeCycle
    // ----------

    private val viewModel: SubscriptionDetailsViewModel by lazy {
        // Created on first use and scoped to this activity, so the same view model instance
        // survives configuration changes.
        ViewModelProvider(this)[SubscriptionDetailsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
        setupObservers()
        // The id is read as a Serializable and safe-cast, so a missing extra or one that is not an
        // Int reaches setup as null. This call runs after the observers are registered.
        viewModel.setup(intent.getSerializableExtra("subscription_id") as? Int)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded without checking requestCode or resultCode, so the request
        // code 1061 used for AddressesActivity is never compared here.
        viewModel.onActivityResult()
    }

    // endregion

    // ----------
    // region Menu
    // ----------

    private var isSubscriptionActive: Boolean = false

    // Mirrors isOrderSkippedLiveData and is read only by onPrepareOptionsMenu to choose between
    // the skip and unskip items.
    private var isOrderSkipped: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // An inactive subscription gets no menu items at all. isSubscriptionActiveObserver calls
        // invalidateOptionsMenu so this runs again whenever the flag changes.
        if (isSubscriptionActive) {
            menuInflater.inflate(R.menu.subscription_details_menu, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The two items are toggled opposite to each other, so at most one of skip and unskip is
        // visible at a time.
        menu?.findItem(R.id.skipNextCharge)?.isVisible = !isOrderSkipped
        menu?.findItem(R.id.unskipNextCharge)?.isVisible = isOrderSkipped
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home arrow goes to the view model rather than finishing directly, matching
        // the hardware back handling below.
        return when (item?.itemId) {
            android.R.id.home -> {
                viewModel.onBackPressed()
                true
            }
            R.id.skipNextCharge -> {
                viewModel.skipNextChargeClicked()
                true
            }
            R.id.unskipNextCharge -> {
                viewModel.unskipNextChargeClicked()
                true
            }
            R.id.deactivateSubscription -> {
                viewModel.deactivateClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // endregion

    // ----------
    // region Back handler
    // ----------

    override fun onBackPressed() {
        // super is not called, so back never closes the screen by itself. Closing happens only
        // when the view model fires closeScreenLiveEvent.
        viewModel.onBackPressed()
    }

    // endregion

    // ----------
    // region Private methods
    // ----------

    private fun setupView() {
        // Must run before any synthetic view property is touched, because those properties look
        // the views up in this layout.
        setContentView(R.layout.activity_subscription_details)

        setupToolbar(toolbar, BaseR.string.subscription_details)

        // Each click only notifies the view model. Any dialog it needs comes back through an event
        // observer registered in setupObservers.
        quantityLayout.setSafeOnClickListener {
            viewModel.editQuantityClicked()
        }
        shippingAddressLayout.setSafeOnClickListener {
            viewModel.shippingAddressClicked()
        }
        frequencyCard.setSafeOnClickListener {
            viewModel.editFrequencyClicked()
        }
        saveButton.setSafeOnClickListener {
            viewModel.saveClicked()
        }
        reactivateButton.setSafeOnClickListener {
            viewModel.reactivateClicked()
        }
    }

    private fun setupObservers() {
        with(viewModel) {
            // Each pair binds a LiveData to its handler. The two events whose handlers take no
            // argument use setupSingleEventObserver instead.
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(subscriptionLiveData to ::subscriptionObserver)
            setupObserver(isSubscriptionActiveLiveData to ::isSubscriptionActiveObserver)
            setupObserver(isOrderSkippedLiveData to ::isOrderSkippedObserver)
            setupObserver(addressLiveData to ::addressObserver)
            setupObserver(showSaveLiveData to ::showSaveObserver)
            setupObserver(showSubscriptionFrequenciesLiveEvent to ::subscriptionFrequenciesObserver)
            setupObserver(showQuantityLiveEvent to ::subscriptionQuantityObserver)
            setupObserver(showConfirmationLiveEvent to ::confirmationObserver)
            setupObserver(errorLiveEvent to ::showErrorObserver)
            setupObserver(showAddressesLiveEvent to ::showAddressesObserver)
            setupSingleEventObserver(showSubscriptionUpdatedLiveEvent to ::showSubscriptionUpdatedObserver)
            setupSingleEventObserver(closeScreenLiveEvent to ::closeScreenObserver)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        progressIndicator.setVisible(isLoading)
    }

    private fun subscriptionObserver(subscription: Subscription) {
        nextBillingLabel.text = getString(BaseR.string.next_billing_date, subscription.queuedCharge?.userFriendlyScheduledDate())
        skippedOrderLabel.text = getString(BaseR.string.skipped_order, subscription.skippedCharge?.userFriendlyScheduledDate())
        nameLabel.text = subscription.productTitle?.capitalizeWords()
        priceLabel.text = subscription.price?.getAsCurrency()
        image.apply {
            setImageScale()
            setUrlWithOwner(context, subscription.imageUrl)
            setAspectRatio()
        }
        quantityLabel.text = subscription.quantity.toString()
        // safeLet runs the block only when both the plural resource and the frequency are
        // non-null, and otherwise leaves frequencyLabel null. The frequency is used twice: once to
        // choose the plural form and once as the format argument, so a frequency of 2 selects the
        // plural form and formats it with 2.
        val frequencyLabel = safeLet(subscription.orderIntervalUnit?.quantityStringRes, subscription.orderIntervalFrequency) { quantityStringRes, orderIntervalFrequency ->
            resources.getQuantityString(quantityStringRes, orderIntervalFrequency, orderIntervalFrequency)
        }
        frequency.text = getString(BaseR.string.delivered_every, frequencyLabel)
    }

    private fun isSubscriptionActiveObserver(isActive: Boolean) {
        isSubscriptionActive = isActive
        // Forces onCreateOptionsMenu to run again so the menu appears or disappears with the
        // active state.
        invalidateOptionsMenu()

        billingLayout.setVisible(isActive)
        subscriptionPausedLayout.setVisible(!isActive)

        // Active subscriptions use greyish_brown text and inactive ones use dark_gray.
        val textColor = if (isActive) BaseR.color.greyish_brown else BaseR.color.dark_gray
        listOf(
            nameLabel,
            priceLabel,
            shippingLabel,
            shippingAddressLabel,
            frequencyLabel,
            frequency,
        ).forEach {
            it.setTextResourceColor(textColor)
        }

        // INVISIBLE, unlike GONE, keeps the arrow's space, so the quantity row keeps its width
        // while the arrow is hidden.
        quantityArrow.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        editAddress.setVisible(isActive)
        editFrequency.setVisible(isActive)
        reactivateButton.setVisible(!isActive)
    }

    private fun isOrderSkippedObserver(isSkipped: Boolean) {
        skippedOrderLabel.setVisible(isSkipped)
        // The menu is not invalidated here. The new value is only read the next time the menu is
        // prepared.
        isOrderSkipped = isSkipped
    }

    private fun addressObserver(address: String) {
        // An empty or whitespace-only address hides the whole row, which also removes its click
        // target for opening the address list.
        shippingAddressLayout.setVisible(!address.isBlank())
        shippingAddressLabel.text = address
    }

    private fun showSaveObserver(isVisible: Boolean) {
        saveButton.setVisible(isVisible)
    }

    private fun showAddressesObserver(subscription: Subscription) {
        val intent = Intent(this, AddressesActivity::class.java)
        intent.safePutExtra("subscription", subscription, null)
        // The result of this launch lands in onActivityResult, which forwards it to the view
        // model.
        startActivityForResult(intent, 1061)
    }

    private fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(BaseR.string.subscription_updated_message)
    }

    private fun showErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    private fun subscriptionFrequenciesObserver(frequencyDialogData: FrequencyDialogData ) {
        // The current frequency is preselected by its index. Each entry is labelled from its
        // interval and unit, and the choice goes back to frequencySelected.
        showListPickerDialog(
            title = BaseR.string.select_a_frequency,
            list = frequencyDialogData.frequencies,
            selectedItemIndex = frequencyDialogData.selectedFrequencyIndex,
            textForListElement = { getString(BaseR.string.every, it.interval, it.unit) },
            clickListener = { viewModel.frequencySelected(it) }
        )
    }

    private fun subscriptionQuantityObserver(quantity: Int) {
        // Choices run from 1 to 10, with the subscription's current quantity preselected.
        showIntegerPickerDialog(
            title = BaseR.string.select_a_quantity,
            startRange = 1,
            endRange = 10,
            selectedItem = quantity,
            clickListener = { viewModel.quantitySelected(it) }
        )
    }

    private fun confirmationObserver(confirmationType: ConfirmationDialogType) {
        // A null titleRes gives a dialog with no title. confirmationClicked is passed as a
        // reference, so the confirmation type is not handed back to the view model from here.
        showAlertDialog(
            title = confirmationType.titleRes?.let(::getString),
            message = getString(confirmationType.messageRes),
            positiveText = confirmationType.confirmationTextRes,
            negativeText = BaseR.string.cancel,
            onPositive = viewModel::confirmationClicked
        )
    }

    private fun closeScreenObserver() {
        // Together with the overridden onBackPressed, this is the only path in this activity that
        // closes the screen.
        finish()
    }

    // endregion
}
