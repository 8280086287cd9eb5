/*
 * Hosts the app's main screen: a sliding drawer menu wrapped around a fragment container that
 * always starts on the dashboard. A drawer click goes to MainViewModel, which sends the chosen
 * entry back through activeFragmentLiveData. Only then does menuEntryClickAction open it, either
 * by swapping the fragment or by starting a web, support, store or collection screen. Deep-link
 * extras on launch or on a new intent open product, collection, web or cart activities, and
 * mainConfig styles the toolbar and drawer. The logout button depends on two things at once: the
 * account view model's login state and the selectedItem recorded for the last routed entry.
 */
package co.belvirex.app.main.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.utils.listeners.AccountListener
import co.belvirex.app.cart.modules.cart.CartBaseActivity
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.MenuEntryClickListener
import co.belvirex.app.main.utils.enums.FragmentType
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.isInstantApp
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setColor
import co.belvirex.app.utils.extensions.setConstraintPercentage
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.helpers.PreferencesHelper
import com.kustomer.kustomersdk.Kustomer
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.menu_dashboard_drawer.*

class MainActivity: CartBaseActivity(), MenuEntryClickListener, StoreLocatorListener, AccountListener {

    // Lazy, so ViewModelProvider(this) first runs in onCreate, after super.onCreate, when
    // viewModel.onStart is called.
    private val viewModel: MainViewModel by lazy {  ViewModelProvider(this).get(MainViewModel::class.java) }
    // Null until setupMenu injects the drawer; every use is a safe call, so touches or clicks
    // before that do nothing.
    private var slidingRootNav: SlidingRootNav? = null
    // Replaced each time a non-empty language list arrives; selectedLanguageIndexObserver writes
    // to whichever adapter is current.
    private var appLanguageAdapter: AppLanguageAdapter? = null

    // Selected item
    private var selectedItem: MenuDestination? = null

    //<editor-fold desc="Android methods">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setupView, because the synthetic view references used there resolve
        // against this layout.
        setContentView(R.layout.activity_main)
        this.setupView()
        // Runs before the observers are registered; LiveData hands its latest value to a new
        // observer, so values set here still reach the UI.
        viewModel.onStart(this.isInstantApp())
        this.registerObservers()

        // Deep links are read only on a fresh start, so a recreation such as rotation does not
        // open the target screen again.
        if (savedInstanceState == null) {
            this.checkIntentData(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 42 opens the cart; other codes and cancelled
        // results are ignored.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            this.startCart()
        }
    }

    // A running instance handles new deep links the same way, but it has no savedInstanceState
    // guard.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            this.checkIntentData(it)
        }
    }

    // Closing the cart is treated like a finished account flow: both ask the view model to close
    // the current fragment.
    override fun closeCart() {
        viewModel.onCloseFragment()
    }
    //</editor-fold desc="Android methods">

    //<editor-fold desc="Observers">
    private fun registerObservers() {
        // The base class's Smart Lock observers are registered before this screen's own observers.
        super.registerSmartLockObservers()

        viewModel.apply {
            // Menu entries and languages use nullable observers because their handlers turn null
            // into an empty list or a hidden spinner.
            setupNullableObserver(menuEntriesLiveData to ::menuEntriesObserver)
            setupObserver(activeFragmentLiveData to ::activeFragmentObserver)
            setupObserver(productsCountLiveData to ::productsCountObserver)
            setupObserver(mainConfigLiveData to ::mainConfigObserver)
            setupNullableObserver(languagesLiveData to ::languagesObserver)
            setupObserver(selectedLanguageIndexLiveData to ::selectedLanguageIndexObserver)
            // The restart is a single event, so it fires once and is not replayed when the screen
            // is recreated.
            setupSingleEventObserver(restartAppLiveEvent to ::restartAppObserver)
        }

        accountViewModel.apply {
            setupObserver(isLoggedLiveData to ::isLoggedObserver)
            setupSingleEventObserver(favoritesClickedSingleEvent to ::favoritesClickedObserver)
            setupSingleEventObserver(showLoginSingleEvent to ::showLoginObserver)
            setupSingleEventObserver(hideKeyboardSingleEvent to ::hideKeyboardObserver)
        }
    }

    private fun menuEntriesObserver(menuEntries: List<MenuEntry>?) {
        // A null list clears the drawer instead of keeping stale entries.
        menuAdapter.menuEntries = menuEntries ?: emptyList()
    }

    // Every navigation passes through here. If the LiveData already holds an entry when it is
    // observed, that entry is routed again.
    private fun activeFragmentObserver(menuEntry: MenuEntry) {
        this.menuEntryClickAction(menuEntry)
    }

    private fun productsCountObserver(productCount: Int) {
        this.updateProductsCount(productCount)
    }

    // Each config field is optional; a missing one leaves the layout's default for that view.
    private fun mainConfigObserver(mainConfig: MainConfig) {
        // Toolbar background
        mainConfig.color1?.apply {
            toolbar.setBackgroundColor(this)
            menuBackground.setBackgroundColor(this)
        }

        // Toolbar text color
        mainConfig.color3?.apply {
            logoutIcon.setColor(this)
        }
        // Runs even when color3 is absent, so the toolbar items are always recoloured after a
        // config update.
        toolbar.updateToolbarItemsColor()

        // Toolbar logo
        mainConfig.mainLogo?.apply {
            appLogo.setUrlWithOwnerNoPlaceholder(this@MainActivity, this)
        }

        mainConfig.logoSize?.apply {
            appLogo.setConstraintPercentage(this)
        }

        // Menu background
        mainConfig.menuBg?.apply {
            menuBackground.setUrlWithOwnerNoPlaceholder(this@MainActivity, this)
        }
    }

    private fun languagesObserver(languages: List<String>?) {
        // A null or empty list hides the spinner and keeps the previous adapter reference.
        if (languages.isNullOrEmpty()) {
            languageSpinner.gone()
        } else {
            languageSpinner.visible()
            // A pick only reports its position to the view model; the highlighted index is set
            // later by selectedLanguageIndexObserver.
            appLanguageAdapter = AppLanguageAdapter(this, languages, { position ->
                viewModel.appLanguageSelected(position)
            })
            languageSpinner.adapter = appLanguageAdapter
        }
    }

    private fun selectedLanguageIndexObserver(index: Int) {
        // An index that arrives before any adapter exists is dropped.
        appLanguageAdapter?.selectedIndex = index
    }

    private fun restartAppObserver() {
        // Relaunches the app's own launcher activity with CLEAR_TOP, then finishes this instance
        // so it does not stay behind the new one.
        val intent = this.packageManager.getLaunchIntentForPackage(this.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(intent)
        this.finish()
    }

    private fun isLoggedObserver(isLogged: Boolean) {
        // A logged-in user sees logout only while My Account is the selected item. Logging in
        // while on another screen keeps it hidden.
        if (isLogged && selectedItem == MenuDestination.MY_ACCOUNT) {
            logoutButton.visible()
        } else {
            logoutButton.gone()
        }
    }

    private fun favoritesClickedObserver() {
        // Account events are forwarded to the main view model, which decides which entry to
        // navigate to.
        viewModel.favoritesClicked()
    }

    private fun showLoginObserver() {
        viewModel.showAccount()
    }

    private fun hideKeyboardObserver() {
        hideKeyboard()
    }
    //</editor-fold desc="Observers">

    //<editor-fold desc="Deep linking handling">
    private fun checkIntentData(intent: Intent) {
        // Keys are matched exactly as written, mixing snake_case and camelCase, so senders must
        // use the same spellings.
        val productHandle = intent.getStringExtra("product_handle")
        val collectionHandle = intent.getStringExtra("collectionHandle")
        val productId = intent.getStringExtra("product_id")
        val variantId = intent.getStringExtra("variant_id")
        val collectionId = intent.getStringExtra("collection_id")
        val showCart = intent.getStringExtra("showCart")
        val url = intent.getStringExtra("url")
        // True only when the extra equals "true" ignoring case; a missing or other value gives
        // false.
        val shouldShowCart = showCart?.toBoolean().orFalse()

        // The first non-blank extra wins, in this order. Example: product_handle plus
        // collection_id opens product details with the collection passed along, not the collection
        // screen. If nothing matches, the dashboard stays.
        when {
            productHandle.isNullOrBlank().not() -> this.startProductDetails(productHandle, variantId, collectionId)
            collectionHandle.isNullOrBlank().not() -> this.startCollectionWithHandle(collectionHandle)
            productId.isNullOrBlank().not() -> this.startProductDetailsWithId(productId, collectionId)
            variantId.isNullOrBlank().not() -> this.startProductDetailsWithVariantId(variantId, collectionId)
            collectionId.isNullOrBlank().not() -> this.startCollectionWithId(collectionId)
            url.isNullOrBlank().not() -> this.showWebViewActivity(url)
            shouldShowCart -> this.startCart()
        }
    }

    // Null variant or collection ids are still put into the intent, so the receiver sees the keys
    // present with null values.
    private fun startProductDetails(handle: String?, variantId: String?, collectionId: String?) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("product_handle", handle)
            putExtra("variant_id", variantId)
            putExtra("collection_id", collectionId)
        }
        this.startActivity(intent)
    }

    // Opens product details by numeric id rather than by handle; the id goes in under the
    // product_id extra.
    private fun startProductDetailsWithId(id: String?, collectionId: String?) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("product_id", id)
            putExtra("collection_id", collectionId)
        }
        this.startActivity(intent)
    }

    // Used only when no product handle or id was given, so the variant alone identifies the
    // product.
    private fun startProductDetailsWithVariantId(variantId: String?, collectionId: String?) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("variant_id", variantId)
            putExtra("collection_id", collectionId)
        }
        this.startActivity(intent)
    }

    private fun startCollectionWithHandle(handle: String?) {
        val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("collectionHandle", handle)
        }
        this.startActivity(intent)
    }

    private fun startCollectionWithId(id: String?) {
        val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("collection_id", id)
        }
        this.startActivity(intent)
    }

    // Reached only from COLLECTION menu entries, not from deep links, and uses its own extra key.
    private fun startCollectionWithShopifyId(id: String?) {
        val intent = AddressableActivities.COLLECTION_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("collection_shopify_id", id)
        }
        this.startActivity(intent)
    }

    private fun showWebViewActivity(url: String?) {
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("url", url)
            // Deep-linked pages get an empty title, while menu pages pass settingsMenu.title in
            // showWebPage.
            putExtra("title", "")
        }
        this.startActivity(intent)
    }
    //</editor-fold desc="Deep linking handling">

    //<editor-fold desc="Setup">
    private fun setupView() {
        this.setupMenu()
        // Runs on every onCreate, recreation included, so the container is reset to a new
        // dashboard fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, DashboardFragment())
                .commit()
        this.setupClicks()
        this.setupPreview()
    }

    private fun setupPreview() {
        // Only a launch intent carrying show_exit_preview true shows the exit button, which just
        // finishes this activity.
        if (intent.getBooleanExtra("show_exit_preview", false)) {
            exitPreview.visible()
            exitPreview.setSafeOnClickListener { finish() }
        }
    }

    private fun setupClicks() {
        cartIconView.setSafeOnClickListener {
            this.startCart()
        }

        logoutButton.setSafeOnClickListener {
            // Confirming disables Smart Lock auto sign-in first, then logs out; cancelling does
            // nothing.
            showAlertDialog(
                    getString(co.belvirex.app.R.string.log_out),
                    getString(co.belvirex.app.R.string.sure_log_out),
                    co.belvirex.app.R.string.log_out,
                    co.belvirex.app.R.string.cancel,
                    {
                        // Remove Smart Lock auto sign in
                        super.disableSmartLockAutoSignIn()
                        // The resulting isLoggedLiveData change hides the logout button through
                        // isLoggedObserver.
                        this.accountViewModel.logout()
                    }
            )
        }
    }

    // The cart is a separate activity opened through its addressable intent, shared by the cart
    // icon, deep links and request 42.
    private fun startCart() {
        val intent = AddressableActivities.CART_ACTIVITY.getIntentFor(packageName)
        startActivity(intent)
    }

    private fun setupClick(root: SlidingRootNavLayout){
        // A touch-down anywhere on the root layout closes the menu and is consumed; other actions
        // go to the root's own touch handling.
        root.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                slidingRootNav?.closeMenu()
                true
            } else {
                root.onTouchEvent(event)
            }
        }
    }

    // Built when the activity is constructed, with this activity as click listener, so it exists
    // before setupMenu and the first menu entries arrive.
    private val menuAdapter = MenuAdapter(this)

    // Content can't be clicked while the menu is open, and the toolbar's navigation button toggles
    // the drawer.
    private fun setupMenu() {
        // Setup Sliding Menu
        slidingRootNav = SlidingRootNavBuilder(this)
                .withContentClickableWhenMenuOpened(false)
                .withToolbarMenuToggle(toolbar)
                .withMenuLayout(R.layout.menu_dashboard_drawer)
                .withDragDistance(220)
                .withRootViewScale(0.8f)
                .withRootViewElevation(10)
                .withRootViewYTranslation(4)
                .addDragStateListener(object : DragStateListener {
                    override fun onDragStart() {

                    }

                    // Logs the menu-tapped event at the end of every drag, whether the menu ended
                    // open or closed.
                    override fun onDragEnd(isMenuOpened: Boolean) {
                        AnalyticsHelper.logLeftMenuTapped()
                    }
                })
                .inject()

        // If the injected drawer is not a SlidingRootNavLayout, the cast gives null and the
        // touch-to-close handler is not installed.
        val root = (slidingRootNav as? SlidingRootNavLayout)

        root?.run {
            setupClick(this)
        }

        // Setup RecyclerView
        menuRecyclerView.adapter = menuAdapter

        // Setup Menu Icon
        val iconRes = imageStringToRes(BelvirexConfiguration.menuIcon)
        // The default navigation icon stays unless the configured icon name maps to a drawable
        // resource.
        if (iconRes != null) {
            toolbar.setNavigationIcon( getDrawable(iconRes) )
        }
    }

    private fun updateProductsCount(count: Int) {
        cartIconView.updateProductsCount(count)
    }
    //</editor-fold desc="Setup">

    //<editor-fold desc="Navigation and fragment changing">
    override fun onEntryClicked(menuEntry: MenuEntry) {
        // Closes the drawer with animation before the view model reacts to the click.
        slidingRootNav?.closeMenu(true)

        // Log event
        AnalyticsHelper.logLeftMenuItemClicked(menuEntry.settingsMenu)

        // Navigation is not done here; it happens when the view model posts the entry to
        // activeFragmentLiveData.
        viewModel.onMenuClicked(menuEntry)
    }

    private fun menuEntryClickAction(menuEntry: MenuEntry) {
        // Recorded for every view type, including ones that leave this screen, so isLoggedObserver
        // compares against the last routed entry.
        selectedItem = menuEntry.menuDestination

        when (menuEntry.viewType) {
            ViewType.WEBVIEW -> {
                this.showWebPage(menuEntry.settingsMenu)
            }
            ViewType.KUSTOMER -> {
                this.showKustomerScreen()
            }
            ViewType.FRAGMENT -> {
                this.changeFragment(menuEntry)
            }
            ViewType.INSTALL -> {
                this.showDownloadDialog()
            }
            ViewType.COLLECTION -> {
                this.startCollectionWithShopifyId(menuEntry.settingsMenu.destination)
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun showKustomerScreen() {
        // Does nothing if no Kustomer integration is configured; otherwise it initialises the SDK
        // with its key each time before opening support.
        val integration = IntegrationsValues.getIntegration(IntegrationsValues.KUSTOMER)
        integration?.let {
            Kustomer.init(applicationContext, it.key)
            Kustomer.showSupport(this)
        }
    }

    // Uses the menu entry's destination as the URL and its title as the page title.
    private fun showWebPage(settingsMenu: SettingsMenu) {
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName).apply {
            putExtra("url", settingsMenu.destination)
            putExtra("title", settingsMenu.title)
        }
        this.startActivity(intent)
    }

    private fun showDownloadDialog() {
        val appPackageName = packageName
        // Opens this app's own store listing, limited to the Play Store app package.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")).setPackage("com.android.vending"))
    }

    private fun changeFragment(menuEntry: MenuEntry) {
        // Smart Lock is cleared on every fragment change and set up again only for My Account.
        super.clearSmartLock()

        // Setup Smart Lock if Account
        if (menuEntry.menuDestination == MenuDestination.MY_ACCOUNT) {
            super.setupSmartLock()
        }

        // Update toolbar
        when (ViewType.getFragmentType(menuEntry.menuDestination)) {
            FragmentType.DASHBOARD -> this.showCartAndLogo()
            FragmentType.DEFAULT -> this.updateToolbar(menuEntry.settingsMenu, false)
            // On the account fragment, logout shows only when the stored user token has not
            // expired.
            FragmentType.ACCOUNT -> this.updateToolbar(menuEntry.settingsMenu, !PreferencesHelper.userToken.isExpired())
            else -> { }
        }

        // Return the new fragment depending on the selected menu entry
        val fragment = ViewType.getFragment(menuEntry.menuDestination, this, this)
        // If no fragment exists for the destination, the toolbar is still updated but the
        // container keeps its current fragment.
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }

    // Used for non-dashboard fragments: hides the cart and logo, sets the title, then applies the
    // logout flag.
    private fun updateToolbar(settingsMenu: SettingsMenu, showLogout: Boolean) {
        this.hideCartAndLogo()
        this.updateTitle(settingsMenu)
        if (showLogout) {
            logoutButton.visible()
        } else {
            logoutButton.gone()
        }
    }

    private fun updateTitle(settingsMenu: SettingsMenu) {
        val titleRes = settingsMenu.titleRes
        // A title resource takes priority over the plain title; with neither, the toolbar title
        // becomes empty.
        if (titleRes != null) {
            toolbar.setTitle(titleRes)
        } else {
            toolbar.title = settingsMenu.title ?: ""
        }
    }

    private fun showCartAndLogo() {
        // The dashboard shows the cart and logo with no title and never shows logout.
        toolbar.setTitle("")
        logoutButton.gone()
        cartIconView.visible()
        appLogo.visible()
    }

    private fun hideCartAndLogo() {
        cartIconView.gone()
        appLogo.gone()
    }
    //</editor-fold desc="Navigation and fragment changing">

    // AccountListener
    override fun onFinish(success: Boolean) {
        // The success flag is ignored; any finish closes the current fragment through the view
        // model.
        viewModel.onCloseFragment()
    }

    // These callbacks let the account fragment keep the toolbar title in step as it switches
    // between account, sign-in and sign-up.
    override fun onShowAccount() {
        toolbar.setTitle(getString(co.belvirex.app.R.string.account))
    }

    override fun onShowLogin() {
        toolbar.setTitle(getString(co.belvirex.app.R.string.sign_in))
    }

    override fun onShowSignUp() {
        toolbar.setTitle(getString(co.belvirex.app.R.string.create_account))
    }
}
