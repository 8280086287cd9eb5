/*
 * Maps a menu entry's type and destination to a screen. Three entry types map straight to a
 * screen, and any other type is matched on the destination name, ignoring case.
 */
package co.belvirex.app.main.utils

/**
 * Where a side menu entry leads. asString is the destination name in the settings menu; entries of
 * type "collection" and "webview" lead to COLLECTION and WEB_PAGE whatever their destination.
 */
enum class MenuDestination(val asString: String) {
    SIDE_MENU("sideMenu"),
    COLLECTIONS("collections"),
    COLLECTION("collection"),
    CART("cart"),
    MY_ACCOUNT("myAccount"),
    WISH_LIST("wishList"),
    ORDERS("orders"),
    LOCATIONS("locations"),
    NOTIFICATIONS("notifications"),
    KUSTOMER("kustomer"),
    WEB_PAGE("webPage"),
    INSTALL("install"),
    UNKNOWN("");

    companion object {
        /**
         * UNKNOWN is left out of the search, so it is only ever the fallback; a null destination
         * matches nothing and gives UNKNOWN.
         */
        fun fromString(type: String?, destination: String?): MenuDestination = when (type) {
            MenuEntry.COLLECTION -> COLLECTION
            MenuEntry.WEBVIEW -> WEB_PAGE
            MenuEntry.INSTALL -> INSTALL
            else -> values().firstOrNull { it != UNKNOWN && it.asString.equals(destination, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
