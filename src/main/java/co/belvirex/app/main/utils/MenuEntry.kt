/*
 * Wraps a settings menu item and works out where it leads and how it is shown. The companion
 * builds two fixed entries, one for the account screen and one for the install action.
 */
package co.belvirex.app.main.utils

import co.belvirex.app.R
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.models.settings.SettingsMenu

/*
 * MenuEntry.kt
 * Menu entry built from a settings menu item, with its destination and view type.
 */
class MenuEntry(val settingsMenu: SettingsMenu) {

    /**
     * Resolved once, when the entry is built, so later changes to the item's type or destination
     * are not reflected here.
     */
    val menuDestination = MenuDestination.fromString(settingsMenu.type, settingsMenu.destination)

    val viewType: ViewType
        get() {
            // Recomputed on each read. Any type other than the three matched falls to WEBVIEW,
            // whether it is "webview" or an unknown string. A "view" item whose destination
            // resolves to KUSTOMER gets its own view type.
            return when (settingsMenu.type) {
                COLLECTION -> ViewType.COLLECTION
                VIEW -> if (menuDestination == MenuDestination.KUSTOMER) ViewType.KUSTOMER else ViewType.FRAGMENT
                INSTALL -> ViewType.INSTALL
                else -> ViewType.WEBVIEW
            }
        }

    companion object {
        const val COLLECTION = "collection"
        const val INSTALL = "install"
        const val VIEW = "view"
        const val WEBVIEW = "webview"


        fun myAccountEntry(): MenuEntry {
            return MenuEntry(SettingsMenu().apply {
                type = VIEW
                destination = MenuDestination.MY_ACCOUNT.asString
            })
        }

        fun installEntry(): MenuEntry {
            return MenuEntry(SettingsMenu().apply {
                titleRes = R.string.install
                image = "ic_get_app"
                type = INSTALL
                destination = MenuDestination.INSTALL.asString
            })
        }

    }
}
