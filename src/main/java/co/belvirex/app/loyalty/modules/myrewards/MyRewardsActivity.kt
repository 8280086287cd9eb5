/*
 * Renders the rewards screen from a MyRewardsViewModel: the view model holds the state, and this
 * activity only forwards user actions and draws what the view model emits. onCreate inflates the
 * layout, wires the toolbar, the share callback and pull-to-refresh to view model calls, then
 * pairs each view model stream with a view method or handler. The info menu button is the one
 * piece of shared state. Its visibility is kept in a field because the emission and the menu
 * creation can arrive in either order. An info tap opens a web view screen, and an error closes
 * the activity after a dialog.
 */
package co.belvirex.app.loyalty.modules.myrewards

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.loyalty.R
import co.belvirex.app.loyalty.models.loyalty.smile.LoyaltySmile
import co.belvirex.app.loyalty.models.loyalty.swell.LoyaltySwell
import co.belvirex.app.loyalty.utils.customviews.balance.BaseLoyaltyBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySmileBalanceView
import co.belvirex.app.loyalty.utils.customviews.balance.LoyaltySwellBalanceView
import co.belvirex.app.loyalty.utils.pokos.LoyaltyBalanceData
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setIsVisible
import co.belvirex.app.utils.extensions.share
import kotlinx.android.synthetic.main.activity_my_rewards.*

class MyRewardsActivity : BaseToolbarActivity() {

    // Holds the last value from showInfoButtonLiveEvent so onPrepareOptionsMenu can apply it when
    // the menu is built after the event arrives; the button starts hidden.
    private var showInfoButton = false
    // Stays null until the menu is prepared, so an earlier emission only updates showInfoButton.
    private var infoMenuItem: MenuItem? = null
    // The view model is first read in registerObservers; ViewModelProvider returns the same
    // instance across configuration changes, so its state survives rotation.
    private val viewModel: MyRewardsViewModel by lazy {
        ViewModelProvider(this).get(MyRewardsViewModel::class.java)
    }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupView and registerObservers, because both use the
        // synthetic view references.
        setContentView(R.layout.activity_my_rewards)
        setupView()
        registerObservers()
    }
    //endregion

    //region Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_rewards, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is looked up again each time the menu is prepared, so the cached reference
        // always matches the current menu.
        infoMenuItem = menu?.findItem(R.id.rewardsInfo)
        infoMenuItem?.isVisible = showInfoButton

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The result of super is ignored; the when below decides the return value, and unknown
        // items return false.
        super.onOptionsItemSelected(item)

        when (item?.itemId) {
            android.R.id.home -> {
                onHomeClicked()
            }
            R.id.rewardsInfo -> {
                viewModel.onInfoClicked()
            }
            else -> return false
        }
        return true
    }
    //endregion

    //region Setup View
    private fun setupView() {
        // The title string comes from the app module's R, not the loyalty R imported above.
        setupToolbar(toolbar, co.belvirex.app.R.string.my_rewards_all_caps)
        shareWithFriendsView.shareClickCallback = { viewModel.onShareClicked() }
        swipeRefresh.setOnRefreshListener { viewModel.swipeRefreshTriggered() }
    }
    //endregion

    //region Observers
    private fun registerObservers() {
        setupObserver(viewModel.loadingLiveData to swipeRefresh::setRefreshing)
        setupObserver(viewModel.showGenericErrorLiveEvent to ::showErrorObserver)
        setupObserver(viewModel.showSettingUpLiveData to ::showSettingUpObserver)
        setupObserver(viewModel.showInfoButtonLiveEvent to ::showInfoButtonObserver)
        setupObserver(viewModel.showInfoScreenLiveEvent to ::showInfoObserver)
        setupObserver(viewModel.loyaltyBalanceDataLiveData to ::loyaltyBalanceDataObserver)
        setupObserver(viewModel.showShareSectionLiveData to shareWithFriendsView::setIsVisible)
        setupObserver(viewModel.shareDescriptionLiveData to shareWithFriendsView::bind)
        setupObserver(viewModel.shareReferralTextLiveEvent to this::share)
        setupObserver(viewModel.showWaysToEarnExtraLiveData to ::showWaysToEarnExtraObserver)
        setupObserver(viewModel.waysToEarnExtraLiveData to waysToEarnExtraView::setWaysToEarnExtra)
    }

    // res is a string resource id; closing the dialog finishes the activity, so any generic error
    // leaves this screen.
    private fun showErrorObserver(res: Int) {
        showErrorDialog(res) { finish() }
    }

    private fun showSettingUpObserver(show: Boolean) {
        // The setting-up text and the refreshable content are mutually exclusive: while setting
        // up, swipeRefresh is hidden completely.
        settingUpTextView.setVisible(show)
        swipeRefresh.setVisible(!show)
    }

    private fun showInfoButtonObserver(show: Boolean) {
        // The value is stored before it is applied, so a later menu rebuild shows the same state.
        showInfoButton = show
        infoMenuItem?.isVisible = showInfoButton
    }

    private fun loyaltyBalanceDataObserver(data: LoyaltyBalanceData) {
        val balanceView: BaseLoyaltyBalanceView? = when (data.loyalty) {
            is LoyaltySmile -> {
                LoyaltySmileBalanceView(this).apply {
                    bind(data.loyalty, data.bannerUrl)
                }
            }
            is LoyaltySwell -> {
                LoyaltySwellBalanceView(this).apply {
                    bind(data.loyalty, data.bannerUrl)
                }
            }
            else -> null
        }
        // Loyalty types other than Smile and Swell produce null, so nothing is added and the
        // container keeps its current content; a refreshed card replaces the previous one.
        balanceView?.let {
            balanceSectionContainer.removeAllViews()
            balanceSectionContainer.addView(it)
        }
    }

    private fun showWaysToEarnExtraObserver(show: Boolean) {
        waysToEarnExtraView.setVisible(show)
    }

    private fun showInfoObserver(url: String) {
        AddressableActivities.WEBVIEW_ACTIVITY
            .getIntentFor(packageName)
            .apply {
                // The url is the only content the web view screen receives; the title is passed as
                // an empty string.
                putExtra("url", url)
                putExtra("title", "")
            }.run { startActivity(this) }
    }
    //endregion
}
