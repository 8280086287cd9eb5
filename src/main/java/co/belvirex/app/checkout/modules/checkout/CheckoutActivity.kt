/*
 * Runs the checkout screen. It reads the payment type from the launching intent and passes it to
 * CheckoutViewModel, then shows what the view model publishes through LiveData observers:
 * CheckoutAdapter rows, the submit button's label and enabled state, loading and error dialogs,
 * shipping rate choices and the rewards balance view. Taps come from the submit button or from the
 * adapter rows through the five listener interfaces. Each tap is forwarded to the view model or
 * starts another screen with a fixed request code. Results come back through onActivityResult: a
 * successful processing result (1055) closes this screen, and every other result goes to the view
 * model.
 */
package co.belvirex.app.checkout.modules.checkout

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.modules.creditcard.CreditCardActivity
import co.belvirex.app.checkout.modules.notes.NotesActivity
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.checkout.utils.adapters.CheckoutAdapter
import co.belvirex.app.checkout.utils.listeners.CreditCardListener
import co.belvirex.app.checkout.utils.listeners.SelectedStoreListener
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.listeners.ShippingListener
import co.belvirex.app.checkout.utils.listeners.SummaryListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.loyalty.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.loyalty.utils.listeners.RewardApplicationListener
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.showShippingRateOptionsDialog
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.updateRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import kotlinx.android.synthetic.main.activity_checkout.*

class CheckoutActivity : BaseToolbarActivity(),
    SessionListener,
    CreditCardListener,
    SummaryListener,
    ShippingListener,
    SelectedStoreListener,
    RewardApplicationListener {

    // Created on first access in onCreate and scoped to this activity through ViewModelProvider,
    // so the same instance outlives configuration changes and is shared by all observers and
    // listeners here.
    private val viewModel: CheckoutViewModel by lazy { ViewModelProvider(this).get(
        CheckoutViewModel::class.java) }

    // The activity is passed five times, once for each listener interface the adapter's rows call
    // back into.
    private val adapter: CheckoutAdapter = CheckoutAdapter(
        this,
        this,
        this,
        this,
        this
    )

    private var chooseRewardsMenuItem: MenuItem? = null
    private var rewardsBalanceActionView: RewardsBalanceActionView? = null
    // Holds the wanted visibility of the rewards menu item, because the observer can fire before
    // the options menu exists; onPrepareOptionsMenu applies it later.
    private var isRewardsMenuItemVisible = false

    // Tag passed when showing MyRewardsDialogFragment so the fragment manager can identify the
    // dialog.
    private val dialogFragmentTag = "dialog_fragment_choose_reward"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_checkout)
        // The safe cast yields null when the extra is missing or is not a PaymentType, so setup
        // must accept a null payment type. Setup runs before observers are attached.
        viewModel.setup(intent.getSerializableExtra("paymentType") as? PaymentType)
        setupObservers()
        setupView()
        setupListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If payment completes, ensure to close this activity to return to activity where checkout was invoked
        if (resultCode == RESULT_OK && requestCode == 1055) {
            finish()
            return
        }

        viewModel.onActivityResult(requestCode, resultCode)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checkout, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu item is looked up again each time the menu is prepared, so rewards state set
        // earlier by the observers is applied here.
        chooseRewardsMenuItem = menu?.findItem(R.id.chooseReward)

        setupRewardsMenuItem()

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The view model is cleared before the superclass teardown runs.
        viewModel.clear()

        super.onDestroy()
    }

    private fun setupView(){
        with(checkoutRecyclerView) {
            adapter = this@CheckoutActivity.adapter
        }

        setupToolbar(toolbar)

        // The starting tint matches the disabled colour used in submitCheckoutObservable, so the
        // button looks disabled until the first enabled value arrives.
        submitOrder.updateRippleTint(ContextCompat.getColor(this, co.belvirex.app.R.color.very_light_pink_three))
    }

    private fun setupObservers(){
        with(viewModel) {
            setupObserver(viewModel.loadingLiveData to ::loadingObserver)
            setupObserver(viewModel.submitButtonLabelLiveData to ::submitButtonLabelObserver)
            setupObserver(viewModel.checkoutItemsLiveData to ::checkoutItemsObserver)
            setupObserver(viewModel.shippingRatesLiveEvent to ::shippingRatesObserver)
            setupObserver(viewModel.submitCheckoutEnabledLiveData to ::submitCheckoutObservable)
            setupObserver(viewModel.checkoutURLLiveEvent to ::showWebViewActivity)
            setupObserver(viewModel.startProcessingLiveEvent to ::processingObserver)
            setupObserver(viewModel.errorLiveEvent to ::errorObserver)
            setupObserver(viewModel.showSignInLiveEvent to ::showSignInObserver)
            setupObserver(viewModel.shippingErrorLiveEvent to ::shippingErrorObserver)
            setupObserver(viewModel.showMyRewardsButtonLiveEvent to ::showMyRewardsButtonObserver)
            setupObserver(viewModel.rewardsBalanceLiveData to ::rewardsBalanceObserver)
            setupObserver(viewModel.showLoyaltyDotHighlightLiveData to ::showLoyaltyDotHighlightObserver)
            setupSingleEventObserver(viewModel.shouldFinishActivity to ::finish)
            setupSingleEventObserver(viewModel.showShippingAddressLiveEvent to ::showShippingAddress)
        }
    }

    private fun setupListeners() {
        // The safe listener routes the click to the view model, which decides what happens next
        // through its LiveData events.
        submitOrder.setSafeOnClickListener { viewModel.submitClicked() }
    }

    private fun loadingObserver(isLoading: Boolean) {
        when (isLoading) {
            true -> showLoadingDialog()
            else -> dismissLoadingDialog()
        }
    }

    private fun errorObserver(errorRes: Int) {
        showErrorDialog(errorRes)
    }

    private fun shippingErrorObserver(messageRes: Int) {
        // The dialog cannot be cancelled, so the user must pick one of the two actions: updating
        // the cart or the shipping address. Each button calls the matching view model handler.
        showAlertDialog(
            title = getString(co.belvirex.app.R.string.error),
            message = getString(messageRes),
            primaryButtonRes = co.belvirex.app.R.string.update_shopping_cart,
            secondaryButtonRes = co.belvirex.app.R.string.update_shipping_address,
            primaryButtonCallback = viewModel::onUpdateCartClicked,
            secondaryButtonCallback = viewModel::onUpdatedShippingAddressClicked,
            isCancellable = false
        )
    }

    private fun showMyRewardsButtonObserver(show: Boolean) {
        // The action view is built lazily, on the first request to show it. A false value never
        // creates it.
        if (show && rewardsBalanceActionView == null) setupRewardsView()

        isRewardsMenuItemVisible = show
        // The flag is set before the view check so that a later onPrepareOptionsMenu still sees it
        // when no view exists yet. The also block re-syncs the menu item only when the view exists
        // and setVisible yields a non-null result.
        rewardsBalanceActionView?.setVisible(show)?.also {
            isRewardsMenuItemVisible = show
            setupRewardsMenuItem()
        }
    }

    private fun submitButtonLabelObserver(labelRes: Int){
        submitOrder.text = getString(labelRes)
    }

    private fun checkoutItemsObserver(items: List<CheckoutItem>){
        adapter.items = items
    }

    private fun shippingRatesObserver(shippingRates: List<ShippingRate>) {
        // The current selection from shippingRateLiveData is passed so the dialog can mark it; it
        // may be null if no rate is chosen. The picked rate goes back through updateShipping.
        showShippingRateOptionsDialog(shippingRates, viewModel.shippingRateLiveData.value) {
            viewModel.updateShipping(it)
        }
    }

    private fun submitCheckoutObservable(isEnabled: Boolean) {
        submitOrder.isEnabled = isEnabled
        // Enabled uses the green_sea tint and disabled uses very_light_pink_three.
        submitOrder.updateRippleTint(ContextCompat.getColor(this,
            if (isEnabled) co.belvirex.app.R.color.green_sea
            else co.belvirex.app.R.color.very_light_pink_three)
        )
    }

    private fun showWebViewActivity(url: String) {
        // toUpperCase with no argument uses the device's default locale.
        val title = getString(co.belvirex.app.R.string.checkout).toUpperCase()
        // The web checkout screen is started with request code 1054; its result is not handled
        // here and goes to the view model. The enter and exit animations are overridden right
        // after the start call so they apply to this transition.
        packageName?.also {
            AddressableActivities.WEB_CHECKOUT_ACTIVITY.getIntentFor(it).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("should_animate", true)
                startActivityForResult(this, 1054)

                overridePendingTransition(co.belvirex.app.R.anim.enter, co.belvirex.app.R.anim.exit)
            }
        }
    }

    private fun processingObserver(paymentType: PaymentType){
        showProcessingScreen(paymentType)
    }

    private fun showProcessingScreen(paymentType: PaymentType) {
        // Request code 1055 is the one onActivityResult checks to close checkout after a
        // successful payment.
        Intent(this, ProcessingActivity::class.java).also {
            it.putExtra("paymentType", paymentType)
            startActivityForResult(it, 1055)
        }
    }

    private fun showSignInObserver(paymentType: PaymentType) {
        // The payment type travels to the sign-in screen; its result (code 44) reaches the view
        // model through onActivityResult.
        AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("paymentType", paymentType)
            startActivityForResult(this, 44)
        }
    }

    private fun rewardsBalanceObserver(balance: Int) {
        // Calls made before the rewards view exists are dropped, because the view is only built
        // when the show-rewards event is true.
        rewardsBalanceActionView?.setBalance(balance)
    }

    private fun showLoyaltyDotHighlightObserver(show: Boolean) {
        rewardsBalanceActionView?.isShowingHighlight = show
    }

    private fun setupRewardsMenuItem() {
        // Safe calls make this a no-op until the menu has been prepared. Setting the action view
        // replaces the item's default rendering with the balance view.
        chooseRewardsMenuItem?.actionView = rewardsBalanceActionView
        chooseRewardsMenuItem?.isVisible = isRewardsMenuItemVisible
    }

    private fun setupRewardsView() {
        rewardsBalanceActionView = RewardsBalanceActionView(this).apply {
            // The click listener is attached right away only if the view has already been laid out
            // with no layout pending. Otherwise it is attached during the first layout pass.
            if(ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                setOnClickListener {
                    MyRewardsDialogFragment.newInstance().show(supportFragmentManager, dialogFragmentTag)
                }
            } else {
                // Attach the click listener once the view has been laid out
                addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself first, so the click listener is set only
                        // once even though layouts repeat.
                        v.removeOnLayoutChangeListener(this)
                        setOnClickListener {
                            MyRewardsDialogFragment.newInstance().show(supportFragmentManager, dialogFragmentTag)
                        }
                    }
                })
            }
        }
    }

    private fun showShippingAddress() {
        // This path is used both by the view model's showShippingAddressLiveEvent and by
        // addressClicked; either way the result comes back with code 1052.
        val intent = AddressableActivities.SHIPPING_ADDRESS_ACTIVITY.getIntentFor(packageName)
        startActivityForResult(intent, 1052)
    }

    // region SessionListener
    override fun signInClicked() {
        // Sign-in is not started here; the view model decides and signals through
        // showSignInLiveEvent.
        viewModel.signInClicked()
    }

    // region CreditCardListener
    override fun addCreditCardClicked() {
        Intent(this, CreditCardActivity::class.java).also {
            // Request code 1050 is forwarded to the view model when the card screen returns.
            startActivityForResult(it, 1050)
        }
    }

    // region SummaryListener
    override fun editBillingAddress() {
        AddressableActivities.BILLING_ADDRESS_ACTIVITY.getIntentFor(packageName).also {
            // The billing address result comes back with code 1053 and is handled by the view
            // model.
            startActivityForResult(it, 1053)
        }
    }

    override fun notesClicked() {
        Intent(this, NotesActivity::class.java).also {
            // The notes result comes back with code 1051 and is handled by the view model.
            startActivityForResult(it, 1051)
        }
    }

    // region ShippingListener
    override fun addressClicked() {
        showShippingAddress()
    }

    override fun shippingMethodClicked() {
        // The view model may answer with shippingRatesLiveEvent, which opens the rate options
        // dialog.
        viewModel.shippingMethodClicked()
    }

    // region SelectedStoreListener
    override fun selectedStoreClicked(){
        // The store locator result comes back with code 45, which onActivityResult forwards to the
        // view model.
        AddressableActivities.STORE_LOCATOR_ACTIVITY.getIntentFor(packageName).also { intent->
            startActivityForResult(intent, 45)
        }
    }

    // RewardApplicationListener
    override fun onRewardApplied() {
        // Called back from the rewards dialog flow once a reward is applied, letting the view
        // model refresh the checkout.
        viewModel.onRewardApplied()
    }
}
