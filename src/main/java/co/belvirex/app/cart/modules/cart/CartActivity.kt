/*
 * Hosts the cart screen: onCreate places a CartFragment in the container with this activity as its
 * listener, then subscribes to four CartViewModel streams. The observers create a rewards-balance
 * action view on demand, feed it balance and highlight state, and set the toolbar from a resource
 * id. The options menu callbacks and the show-rewards observer share the menu item, the action
 * view and the visibility flag. Each of them calls setupRewardsMenuItem, so whichever runs later
 * attaches the view and applies the visibility.
 */
package co.belvirex.app.cart.modules.cart

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.loyalty.modules.myrewardsdialog.MyRewardsDialogFragment
import co.belvirex.app.loyalty.utils.customviews.RewardsBalanceActionView
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.listeners.ItemsClickListener

class CartActivity : CartBaseActivity(), ItemsClickListener {

    /**
     * Tag under which the rewards dialog is shown in supportFragmentManager.
     */
    internal val dialogFragmentTag = "dialog_fragment_choose_reward"

    private lateinit var viewModel: CartViewModel

    /**
     * Created only when the first true show event arrives and stays null before then, so the
     * balance and highlight observers do nothing until it exists.
     */
    private var rewardsBalanceActionView: RewardsBalanceActionView? = null
    private var chooseRewardsMenuItem: MenuItem? = null
    /**
     * Kept so that onPrepareOptionsMenu can reapply visibility when the menu is prepared after the
     * observer has fired.
     */
    private var isRewardsMenuItemVisible: Boolean = false

    private val cartViewModel: CartViewModel

    by lazy { getViewModel<CartViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CartViewModel::class.java)
        setContentView(R.layout.activity_cart)
        setupView()
        registerObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_cart, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // With a null menu the item stays null and setupRewardsMenuItem has no effect.
        chooseRewardsMenuItem = menu?.findItem(R.id.chooseReward)
        setupRewardsMenuItem()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for every item, so selections other than home are consumed without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    override fun closeCart() {
        finish()
    }

    private fun registerObservers() {
        cartViewModel.apply {
            setupObserver(this@CartActivity, showMyRewardsButtonLiveEvent to ::showMyRewardsButtonObserver)
            setupObserver(this@CartActivity, rewardsBalanceLiveData to ::rewardsBalanceObserver)
            setupObserver(this@CartActivity, addToBagButtonTextLiveData to ::addToBagButtonTextObserver)
            setupObserver(this@CartActivity, showLoyaltyDotHighlightLiveData to ::showLoyaltyDotHighlightObserver)
        }
    }

    /**
     * For example, a first true event creates the view, shows it and attaches it to the menu item.
     * A later false hides the view and the item but keeps the view. A false before any true only
     * records the flag.
     */
    private fun showMyRewardsButtonObserver(show: Boolean) {
        if (show && rewardsBalanceActionView == null) {
            setupRewardsView()
        }

        isRewardsMenuItemVisible = show

        rewardsBalanceActionView?.let {
            it.setVisible(show)
            isRewardsMenuItemVisible = show
            setupRewardsMenuItem()
        }
    }

    private fun rewardsBalanceObserver(balance: Int) {
        rewardsBalanceActionView?.setBalance(balance)
    }

    /**
     * The toolbar is looked up again on each emission and set up with the resource id res.
     */
    private fun addToBagButtonTextObserver(res: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, res)
    }

    private fun showLoyaltyDotHighlightObserver(show: Boolean) {
        rewardsBalanceActionView?.isShowingHighlight = show
    }

    private fun setupView() {
        val cartFragment = CartFragment()

        // Set before the transaction is committed, so the fragment already holds this activity as
        // its listener when it is attached.
        cartFragment.listener = this

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, cartFragment)
                .commit()
    }

    private fun setupRewardsView() {
        RewardsBalanceActionView(this).also { rewardsBalanceActionView ->
            // The click listener is attached once the view has been laid out
            rewardsBalanceActionView.doOnLayout {
                rewardsBalanceActionView.setOnClickListener {
                    // A new dialog instance is created on each click.
                    MyRewardsDialogFragment.newInstance().show(supportFragmentManager, dialogFragmentTag)
                }
            }

            this.rewardsBalanceActionView = rewardsBalanceActionView
        }
    }

    /**
     * Both steps tolerate null, so this can run before the menu exists or before the view is
     * created, and the later caller completes the wiring.
     */
    private fun setupRewardsMenuItem() {
        chooseRewardsMenuItem?.actionView = rewardsBalanceActionView
        chooseRewardsMenuItem?.setVisible(isRewardsMenuItemVisible)
    }
}
