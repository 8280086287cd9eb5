/*
 * Lists the ways a menu entry can be displayed. For fragment entries, the companion maps a
 * resolved menu destination to a fragment kind and to a newly built fragment. MenuEntry chooses
 * the enum value from the item's type, while the companion functions work only from the
 * destination.
 */
package co.belvirex.app.main.utils.enums

import co.belvirex.app.account.modules.AccountFragment
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.favorite.FavoriteFragment
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.order.MyOrdersFragment
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener

/*
 * ViewType.kt
 * Enum with all available view types to be displayed.
 */
enum class ViewType {
    FRAGMENT, WEBVIEW, KUSTOMER, INSTALL, COLLECTION;

    companion object {
        /**
         * Only SIDE_MENU and MY_ACCOUNT get their own kind. Every other destination returns
         * DEFAULT, including the ones getFragment builds.
         */
        fun getFragmentType(menuDestination: MenuDestination): FragmentType {
            return when (menuDestination) {
                MenuDestination.SIDE_MENU -> FragmentType.DASHBOARD
                MenuDestination.MY_ACCOUNT -> FragmentType.ACCOUNT
                else -> FragmentType.DEFAULT
            }
        }

        /**
         * Builds a new fragment on every call, so nothing is reused between calls. Returns null
         * for any destination not listed, so callers must handle null. Only the cart and store
         * locator fragments receive a listener, and each takes just its own one of the two passed
         * in.
         */
        fun getFragment(menuDestination: MenuDestination, cartListener: CartListener, storeListener: StoreLocatorListener): BaseFragment? {
            return when (menuDestination) {
                MenuDestination.COLLECTIONS -> CollectionListFragment()
                MenuDestination.SIDE_MENU -> DashboardFragment()
                MenuDestination.CART -> CartFragment().apply { listener = cartListener }
                MenuDestination.ORDERS -> MyOrdersFragment()
                MenuDestination.MY_ACCOUNT -> AccountFragment()
                MenuDestination.WISH_LIST -> FavoriteFragment()
                MenuDestination.LOCATIONS -> StoreLocatorFragment().apply {
                    listener = storeListener
                    fromLeftMenu = true
                }
                MenuDestination.NOTIFICATIONS -> NotificationsFragment()
                else -> null
            }
        }
    }
}
