/*
 * Holds the main screen's state: the side-menu entries, the active destination, the cart count,
 * the theme settings and the list of switchable applications. The init block fills the cart, theme
 * and application values, but menu entries are only built when onStart runs. Lookups by
 * destination such as onCloseFragment and favoritesClicked do nothing until then. Every change of
 * the active fragment goes through onMenuClicked, which redirects restricted destinations. Picking
 * another application stores its id, resets the repository and fires a one-shot restart event.
 */
package co.belvirex.app.main.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.getCartIcon
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepositoryInterface
import co.belvirex.app.utils.repositories.cart.CartRepository

/**
 * Only configured menu items whose destination appears here become entries; WEB_PAGE is listed
 * twice, which changes nothing for the contains check in getMenuEntries.
 */
val MVP_MENU = listOf(
    MenuDestination.CART,
    MenuDestination.SIDE_MENU,
    MenuDestination.COLLECTION,
    MenuDestination.COLLECTIONS,
    MenuDestination.MY_ACCOUNT,
    MenuDestination.WISH_LIST,
    MenuDestination.WEB_PAGE,
    MenuDestination.WEB_PAGE,
    MenuDestination.ORDERS,
    MenuDestination.KUSTOMER,
    MenuDestination.LOCATIONS,
    MenuDestination.NOTIFICATIONS
)

class MainViewModel(private val appSwitchRepository: AppSwitchRepositoryInterface = AppSwitchRepository) : ViewModel() {

    // Set by onStart before getMenuEntries reads it to decide whether an install entry is
    // prepended.
    private var isInstantApp = false

    var menuEntriesLiveData = MutableLiveData<List<MenuEntry>>()
    var activeFragmentLiveData = MutableLiveData<MenuEntry>()
    // setupCartObserver replaces this instance during init with the cart repository's own
    // LiveData, so observers receive the repository's count.
    var productsCountLiveData = MutableLiveData<Int>()
    var mainConfigLiveData = MutableLiveData<MainConfig>()
    var languagesLiveData = MutableLiveData<List<String>>()
    var selectedLanguageIndexLiveData = MutableLiveData<Int>()
    var restartAppLiveEvent = SingleLiveEvent<Unit>()

    // Destinations that fall back to the account entry in onMenuClicked while the stored user
    // token is expired.
    private val restrictedDestinations = listOf(MenuDestination.ORDERS, MenuDestination.WISH_LIST)

    init {
        setupCartObserver()
        setupMainConfig()
        setupAppLanguages()
    }

    fun onStart(isInstantApp: Boolean) {
        this.isInstantApp = isInstantApp
        getMenuEntries()
    }

    //region Interactions
    fun onCloseFragment() {
        // Does nothing if entries are not loaded yet or the configured menu has no SIDE_MENU item.
        menuEntriesLiveData.value?.firstOrNull { menu -> menu.menuDestination == MenuDestination.SIDE_MENU }?.let {
            onMenuClicked(it)
        }
    }


    /**
     * Updates the active fragment. If the menu entry has a view type of fragment and is the same as the active fragment,
     * the update will be skipped. Restricted destinations lead to the account entry while the user token is expired.
     */
    fun onMenuClicked(menuEntry: MenuEntry) {
        // Comparison uses MenuEntry equality, so an entry of any other view type is posted again
        // even when it is already active.
        if (!(menuEntry == activeFragmentLiveData.value && menuEntry.viewType == ViewType.FRAGMENT)) {
            // For example, tapping ORDERS with an expired token posts MenuEntry.myAccountEntry()
            // instead of the orders entry.
            val entryForAlias = if (restrictedDestinations.contains(menuEntry.menuDestination)
                && PreferencesHelper.userToken.isExpired()
            ) MenuEntry.myAccountEntry() else menuEntry
            activeFragmentLiveData.value = entryForAlias
        }
    }

    fun favoritesClicked() {
        selectMenu(MenuDestination.WISH_LIST)
    }

    fun showAccount() {
        onMenuClicked(MenuEntry.myAccountEntry())
    }

    fun appLanguageSelected(position: Int) {
        // The position indexes getApplications(), the same list whose titles fill
        // languagesLiveData, so positions match only when every application has a non-null title;
        // an out-of-range position is ignored.
        appSwitchRepository.getApplications().getOrNull(position)?.let {
            if (it != appSwitchRepository.getCurrentApplication()) {
                // The id is stored before the reset and the restart event, so the restarted app
                // loads the newly chosen application; choosing the current one does nothing.
                PreferencesHelper.appId = it.id
                appSwitchRepository.resetApplication()
                restartAppLiveEvent.call()
            }
        }
    }
    //endregion

    //region Helpers
    private fun selectMenu(menuDestination: MenuDestination) {
        menuEntriesLiveData.value?.firstOrNull { menu -> menu.menuDestination == menuDestination }?.let {
            onMenuClicked(it)
        }
    }
    //endregion

    //region Setups
    private fun setupCartObserver() {
        productsCountLiveData = CartRepository.itemsCountLiveData
    }

    private fun setupMainConfig() {
        BelvirexConfiguration.getApp()?.let { app ->
            app.settings?.themeOptions?.let { theme ->
                val config = MainConfig(
                    theme.color1?.getAsColor(),
                    theme.color2,
                    theme.color3,
                    theme.logoSize,
                    app.mainLogo,
                    app.getCartIcon(),
                    theme.menuBg
                )
                // postValue can be called from any thread; observers receive the value later on
                // the main thread.
                mainConfigLiveData.postValue(config)
            }
        }
    }

    private fun setupAppLanguages() {
        val apps = appSwitchRepository.getApplications()
        val languages = apps.mapNotNull { it.title }
        // Yields -1 when no application's id matches the current application's id.
        val selected = apps.indexOfFirst {
            it.id == appSwitchRepository.getCurrentApplication()?.id
        }
        languagesLiveData.postValue(languages)
        selectedLanguageIndexLiveData.postValue(selected)
    }

    private fun getMenuEntries() {
        val accessibleMenu = MVP_MENU

        // Each configured item is mapped to a destination from its type and destination fields and
        // kept only if that destination is in MVP_MENU; a missing app or menu leaves
        // menuEntriesLiveData unchanged.
        BelvirexConfiguration.getApp()?.settings?.menu?.filter {
            accessibleMenu.contains(
                MenuDestination.fromString(
                    it.type,
                    it.destination
                )
            )
        }?.map {
            MenuEntry(it)
        }?.let {

            val menuEntries = it.toMutableList()

            if (isInstantApp) {
                // Placed at index 0 so it appears above all configured entries.
                menuEntries.add(0, MenuEntry.installEntry())
            }

            // Assigning value rather than posting delivers the list synchronously but has to
            // happen on the main thread.
            menuEntriesLiveData.value = menuEntries
        }

    }
    //endregion
}
