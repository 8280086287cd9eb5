/*
 * Shows a dashboard whose pages live in a ViewPager, one page per MultiBlock, and reacts to events
 * from DashboardViewModel. onViewCreated builds the pager and its adapter first and only then
 * registers the observers, so incoming block lists always find an adapter. A block list goes into
 * the adapter, and with two or more blocks the tab strip is shown, bound to the pager and tinted
 * from color2. The other events switch the tab mode, set tab icons and titles, open abandoned cart
 * or checkout dialogs whose clicks are reported back to the view model, or start the cart and
 * checkout activities.
 */
package co.belvirex.app.main.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.main.R
import co.belvirex.app.main.utils.pokos.TabWithIcon
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.abandonedDialog
import co.belvirex.app.utils.extensions.asColor
import co.belvirex.app.utils.extensions.asTransparentColor
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.pokos.AbandonedDialogData
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_dashboard.*

class DashboardFragment : BaseFragment() {

    // A limit of 1 keeps the page on each side of the current one created.
    private val defaultOffscreenPageLimit = 1
    // Nullable so that observers using adapter?. do nothing before setupView has run.
    private var adapter: DashboardPagerAdapter? = null
    private val viewModel by lazy {
        getViewModel<DashboardViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = container.inflate(R.layout.fragment_dashboard)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must run first because several observers write into the adapter and the pager
        // it sets up.
        setupView()
        registerObservers()
    }

    private fun setupView() {
        viewPager.offscreenPageLimit = defaultOffscreenPageLimit
        adapter = DashboardPagerAdapter(childFragmentManager)
        viewPager.adapter = adapter
        // The chain yields null when the fragment has no context.
        viewModel.screenLayout = context?.resources?.configuration?.screenLayout
    }

    private fun registerObservers() {
        setupObserver(this, viewModel.multiBlocksLiveData to ::multiBlocksObserver)
        setupObserver(this, viewModel.isScrollableModeLiveEvent to ::tabModeObserver)
        setupObserver(this, viewModel.showAbandonedCheckoutLiveEvent to ::abandonedCheckoutObserver)
        setupObserver(this, viewModel.showAbandonedCartLiveEvent to ::abandonedCartObserver)
        setupObserver(this, viewModel.showCheckoutLiveEvent to ::checkoutObserver)
        // The cart event carries no value, so its observer takes no parameter.
        setupSingleEventObserver(this, viewModel.showCartLiveEvent to ::cartObserver)
        setupObserver(this, viewModel.setupTabsWithIconLiveEvent to ::setupTabsWithIconLiveEventObserver)
    }

    private fun multiBlocksObserver(multiBlocks: List<MultiBlock>) {
        adapter?.multiBlocks = multiBlocks

        // One block gives a single page with no tab strip made visible.
        if (multiBlocks.size > 1) {
            tabLayout.visible()
            // Tabs are created from the adapter's page titles, which are the block names.
            tabLayout.setupWithViewPager(viewPager)

            // Unselected text gets color2 passed through asTransparentColor with "70", while
            // selected text and the indicator get plain color2. If either conversion gives null,
            // the colours are left unchanged.
            BelvirexConfiguration.color2?.asTransparentColor("70")?.let { startColor ->
                BelvirexConfiguration.color2?.asColor?.let { endColor ->
                    tabLayout.setTabTextColors(startColor, endColor)
                    tabLayout.setSelectedTabIndicatorColor(endColor)
                }
            }
        }
    }

    private fun setupTabsWithIconLiveEventObserver(tabsWithIcons: List<TabWithIcon>?) {
        // Nothing happens while detached from an activity or when the list is null.
        activity?.baseContext?.let { context ->
            tabsWithIcons?.let {
                // Only tabs that already exist are changed, and tab i takes its icon and title
                // from entry i, replacing the block-name title.
                for (tabIndex in 0 until tabLayout.tabCount) {
                    tabLayout.getTabAt(tabIndex)?.let { tab ->
                        tab.icon = ContextCompat.getDrawable(context, tabsWithIcons[tabIndex].tabIconRes)
                        tab.text = tabsWithIcons[tabIndex].tabTitle
                    }
                }
            }
        }
    }

    // A false value leaves the current mode as it is.
    private fun tabModeObserver(isScrollableMode: Boolean) {
        // Switch the tabs to scrollable mode when requested
        if (isScrollableMode) tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    // The dialog is shown only while attached, and a click calls abandonedCheckoutClicked on the
    // view model.
    private fun abandonedCheckoutObserver(data: AbandonedDialogData) {
        activity?.let {
            it.abandonedDialog(data) { viewModel.abandonedCheckoutClicked() }
        }
    }

    // Works like the checkout dialog, but reports the click through abandonedCartClicked.
    private fun abandonedCartObserver(data: AbandonedDialogData) {
        activity?.let {
            it.abandonedDialog(data) { viewModel.abandonedCartClicked() }
        }
    }

    private fun cartObserver() {
        startActivity(AddressableActivities.CART_ACTIVITY.getIntentFor(packageName))
    }

    // The checkout screen receives the payment type under the extra key "paymentType".
    private fun checkoutObserver(paymentType: PaymentType) {
        startActivity(AddressableActivities.CHECKOUT_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("paymentType", paymentType)
        })
    }
}
