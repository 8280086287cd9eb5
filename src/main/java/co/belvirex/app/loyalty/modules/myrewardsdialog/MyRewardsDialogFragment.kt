/*
 * Shows a full-width dialog with a list of purchasable rewards, a list of unclaimed rewards, the
 * user's balance and a button to apply a reward. After the view is created, setupView wires the
 * toolbar, the lists and the colours, and then registerObservers subscribes to
 * MyRewardsDialogViewModel. From then on, clicks go to the view model as positions or calls, and
 * the view model sends back lists, partial updates, balance, errors and dismiss events. One lazily
 * built RewardsBalanceActionView is shared: it sits in the toolbar menu and is refreshed by the
 * balance and highlight observers.
 */
package co.belvirex.app.loyalty.modules.myrewardsdialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import co.belvirex.app.R
import co.belvirex.app.loyalty.models.reward.PurchasableRewardItem
import co.belvirex.app.loyalty.utils.adapters.PurchasableRewardAdapter
import co.belvirex.app.loyalty.utils.adapters.UnclaimedRewardAdapter
import co.belvirex.app.loyalty.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.loyalty.utils.enums.RewardSelectionStateType
import co.belvirex.app.loyalty.utils.listeners.PurchasableRewardClickListener
import co.belvirex.app.loyalty.utils.listeners.RewardApplicationListener
import co.belvirex.app.loyalty.utils.listeners.UnclaimedRewardClickListener
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.setIsVisible
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setWidthToMatchParent
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showAtTheTop
import co.belvirex.app.utils.extensions.showErrorDialog
import kotlinx.android.synthetic.main.dialog_fragment_my_rewards.*

class MyRewardsDialogFragment : DialogFragment(), PurchasableRewardClickListener,
    UnclaimedRewardClickListener {

    companion object {
        /**
         * Takes no arguments, so the fragment gets no arguments bundle; all screen state comes
         * from the view model.
         */
        fun newInstance() = MyRewardsDialogFragment()
    }

    // region - Properties

    // region ** Core **

    private val viewModel by lazy { getViewModel<MyRewardsDialogViewModel>() }

    // endregion

    // region ** View **

    private val purchasableRewardAdapter = PurchasableRewardAdapter(this)
    // Both adapters are built along with the fragment and receive it as their click listener, so
    // list taps come back through onPurchasableRewardClicked and onUnclaimedRewardClicked.
    private val unclaimedRewardAdapter = UnclaimedRewardAdapter(this)

    // Lazy because requireContext throws before attach. It is first used in setupToolbarMenu,
    // which runs before the balance and highlight observers update it.
    private val rewardsBalanceActionView by lazy { RewardsBalanceActionView(requireContext()) }

    // endregion

    // endregion

    // region - Overrides

    // region ** Fragment Lifecycle **

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(co.belvirex.app.loyalty.R.layout.dialog_fragment_my_rewards, container)

    // Order matters: views, adapters and the menu action view are set up before any observer is
    // registered, so every value delivered lands on wired views.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()
    }

    // Runs once the dialog exists, so its window can take the custom animation style.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Custom window animation for the dialog
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    // endregion

    // region ** Fragment **

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is used only if it implements RewardApplicationListener; otherwise the view
        // model's listener is left unset here. Reading viewModel also creates it through its lazy
        // delegate.
        if (context is RewardApplicationListener) {
            viewModel.rewardApplicationListener = context
        }
    }

    override fun onStart() {
        super.onStart()

        // Done on each start, so the match-parent width is applied again every time the dialog
        // becomes visible.
        dialog?.setWidthToMatchParent()
    }

    // endregion

    // region ** Listeners **

    override fun onPurchasableRewardClicked(position: Int) {
        // Passes the adapter position through unchanged; the view model resolves it against its
        // own current list.
        viewModel.onRewardClicked(position)
    }

    override fun onUnclaimedRewardClicked(position: Int) {
        viewModel.onUnclaimedRewardClicked(position)
    }

    // endregion

    // endregion

    // region - Setup

    private fun setupView() {

        // The status bar colour is set before the toolbar and lists; showAtTheTop runs last, once
        // all content is configured.
        setupStatusBarColor()

        setupToolbar()
        setupClickListeners()
        setupRecyclerViews()
        setupAppliedRewardBanner()

        dialog?.showAtTheTop()
    }

    // endregion

    // region ** Observers **

    private fun registerObservers() {

        // Each pair links a view model stream to a handler. Error events have three forms: a
        // string resource, a raw message, and a resource that also closes the dialog.
        setupObserver(viewModel.loadingLiveData to this::showLoadingObserver)

        // region Errors

        setupObserver(viewModel.showGenericErrorLiveEvent to this::showGenericErrorObserver)
        setupObserver(viewModel.showErrorLiveEvent to this::showErrorObserver)
        setupObserver(viewModel.showErrorAndDismissLiveEvent to this::showErrorAndDismissObserver)

        // endregion

        setupObserver(viewModel.showEmptyStateLiveData to this::showEmptyStateObserver)

        setupNullableObserver(viewModel.bannerImageUrlLiveData to this::bannerImageUrlObserver)
        setupObserver(viewModel.balanceLiveData to this::balanceObserver)

        // Method references bind LiveData values straight to view setters, with no handler of
        // their own.
        setupObserver(viewModel.isApplyButtonEnabledLiveData to applyRewardButton::setEnabled)
        setupObserver(viewModel.appliedRewardBannerLiveData to appliedRewardTextView::setText)

        setupObserver(viewModel.purchasableRewardsLiveData to this::purchasableRewardsObserver)

        // Full lists go through bind, while the updated...AtLiveEvent streams pass values to
        // updateItems for partial refreshes.
        setupObserver(viewModel.unclaimedRewardsLiveData to unclaimedRewardAdapter::bind)
        setupObserver(viewModel.showUnclaimedRewardsLiveData to unclaimedRewardsLayout::setIsVisible)

        setupObserver(viewModel.updatedRewardsAtLiveEvent to purchasableRewardAdapter::updateItems)
        setupObserver(viewModel.updatedUnclaimedRewardsAtLiveEvent to unclaimedRewardAdapter::updateItems)

        // Dismissal uses the single-event observer, and its handler takes no value.
        setupSingleEventObserver(viewModel.dismissLiveEvent to this::dismissObserver)

        // A property-setter reference: each emitted Boolean is assigned to isShowingHighlight on
        // the shared toolbar action view.
        setupObserver(viewModel.showDotHighlightLiveData to rewardsBalanceActionView::isShowingHighlight::set)
    }

    private fun showLoadingObserver(show: Boolean) {
        progressIndicator.isVisible = show
    }

    private fun showGenericErrorObserver(@StringRes errorMessageRes: Int) {

        requireActivity().showErrorDialog(errorMessageRes)
    }

    private fun showErrorObserver(errorMessage: String) {

        requireActivity().showErrorDialog(errorMessage)
    }

    private fun showErrorAndDismissObserver(@StringRes errorMessageRes: Int) {

        // The dialog is dismissed only from the error dialog's callback, so the error is shown
        // before the rewards screen closes.
        requireActivity().showErrorDialog(errorMessageRes) { dismiss() }
    }

    private fun showEmptyStateObserver(show: Boolean) {
        emptyStateView.isVisible = show
        // The empty state and the content are always opposites: exactly one of the two is visible.
        contentLayout.isVisible = !show
    }

    private fun bannerImageUrlObserver(bannerImageUrl: String?) {
        cardImageView.url = bannerImageUrl
    }

    // getQuantityString picks the plural form from balance and also fills balance in as its format
    // argument. In English, 1 selects the "one" form and 5 selects "other". Flag 0 parses the
    // result as legacy-mode HTML.
    private fun balanceObserver(balance: Int) {
        yourBalanceTextView.text =
            HtmlCompat.fromHtml(
                resources.getQuantityString(R.plurals.your_balance, balance, balance),
                0
            )
        rewardsBalanceActionView.setBalance(balance)
    }

    private fun purchasableRewardsObserver(purchasableRewards: List<PurchasableRewardItem>) {

        // The list is bound first so the scroll target exists. If the states are [other, SELECTED,
        // SELECTED], indexOfFirst gives 1 and the list scrolls there; with no SELECTED item it
        // gives -1 and nothing scrolls.
        purchasableRewardAdapter.bind(purchasableRewards)

        purchasableRewards
            .indexOfFirst { it.selectionState == RewardSelectionStateType.SELECTED }
            .takeIf { it != -1 }
            ?.let { selectedRewardItemIndex ->
                purchasableRewardsRecyclerView.scrollToPosition(
                    selectedRewardItemIndex
                )
            }
    }

    private fun dismissObserver() {
        dismiss()
    }

    // endregion

    // region - Exposed Methods

    override fun getTheme(): Int {
        // Supplies the style the DialogFragment uses when it builds its dialog.
        return R.style.NoMarginsDialog
    }

    // endregion

    // region - Toolbar

    private fun setupToolbar() {

        toolbar.title = getString(R.string.my_rewards_all_caps)

        setupToolbarCloseButton()
        setupToolbarMenu()
    }

    private fun setupToolbarCloseButton() {

        toolbar.navigationIcon =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_close
            )
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    private fun setupToolbarMenu() {

        // region Inflate menu and actions

        toolbar.inflateMenu(co.belvirex.app.loyalty.R.menu.menu_my_reward_dialog)

        // Replaces the chooseReward menu item's default view with the shared balance view.
        toolbar.menu.findItem(co.belvirex.app.loyalty.R.id.chooseReward).setActionView(
            rewardsBalanceActionView
        )

        // endregion
    }

    // endregion

    // region - Click Listeners

    private fun setupClickListeners() {

        // region Apply Reward Button

        applyRewardButton.setSafeOnClickListener {
            // Only notifies the view model; whether a reward is applied is decided and reported
            // back through its LiveData.
            viewModel.onApplyRewardClicked()
        }

        // endregion
    }

    // endregion

    // region - Helpers

    private fun setupStatusBarColor() {

        // Skipped entirely when color1 is null or getAsColor yields null, leaving the window's
        // default status bar colour.
        BelvirexConfiguration.color1
            ?.getAsColor()
            ?.let { statusBarColor ->

                dialog?.window?.run {

                    // Android applies setStatusBarColor only when the window has
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the flag is added first.
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    setStatusBarColor(statusBarColor)
                }
            }
    }

    private fun setupRecyclerViews() {

        // Adapters are attached here, before registerObservers, so the first bind calls reach
        // attached lists.
        purchasableRewardsRecyclerView.adapter = purchasableRewardAdapter
        unclaimedRewardsRecyclerView.adapter = unclaimedRewardAdapter
    }

    private fun setupAppliedRewardBanner() {
        // As with the status bar, the banner keeps its layout background when color2 is missing or
        // does not convert.
        BelvirexConfiguration.color2
            ?.getAsColor()
            ?.let { appliedRewardBannerColor ->
                appliedDiscountBannerLayout.setBackgroundColor(
                    appliedRewardBannerColor
                )
            }
    }

    // endregion
}
