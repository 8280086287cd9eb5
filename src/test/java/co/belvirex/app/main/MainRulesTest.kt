/*
 * Plain unit tests of two mapping rules, with no Android runtime needed. The first is how a menu
 * entry's type and destination strings choose a MenuDestination and a ViewType. The second is how
 * the dashboard block names found in settings map to a DashboardBlockType and back through its int
 * value.
 */
package co.belvirex.app.main

import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.helpers.DashboardBlockType
import org.junit.Assert.assertEquals
import org.junit.Test

class MainRulesTest {

    /**
     * entry builds a MenuEntry from a SettingsMenu with only the type and destination set.
     */
    private fun entry(type: String?, destination: String?) = MenuEntry(SettingsMenu().apply {
        this.type = type
        this.destination = destination
    })

    @Test
    fun menuEntriesLeadWhereTheirTypeAndDestinationSay() {
        // Every known destination, given as a view entry under its own string, must map back to
        // itself; UNKNOWN is left out because it is the fallback.
        for (destination in MenuDestination.values().filter { it != MenuDestination.UNKNOWN }) {
            assertEquals(destination, MenuDestination.fromString(MenuEntry.VIEW, destination.asString))
        }
        // For collection and webview types the destination is an id or a page address, and the
        // type alone decides the result.
        assertEquals(MenuDestination.COLLECTION, MenuDestination.fromString("collection", "300000004"))
        assertEquals(MenuDestination.WEB_PAGE, MenuDestination.fromString("webview", "http://localhost:1337/static/pages/faq.html"))
        // A view destination that no MenuDestination names falls back to UNKNOWN.
        assertEquals(MenuDestination.UNKNOWN, MenuDestination.fromString("view", "blog"))

        assertEquals(ViewType.FRAGMENT, entry("view", "wishList").viewType)
        // A view entry can lead to a ViewType other than FRAGMENT, depending on its destination.
        assertEquals(ViewType.KUSTOMER, entry("view", "kustomer").viewType)
        assertEquals(ViewType.COLLECTION, entry("collection", "300000004").viewType)
        assertEquals(ViewType.WEBVIEW, entry("webview", "http://localhost:1337/static/pages/faq.html").viewType)
        // The factory entries carry their kind without any settings.
        assertEquals(ViewType.INSTALL, MenuEntry.installEntry().viewType)
        assertEquals(MenuDestination.MY_ACCOUNT, MenuEntry.myAccountEntry().menuDestination)
    }

    @Test
    fun blockTypesOfTheSettingsMapToTheirKindAndBack() {
        // "lookbook" and null both map to NOT_IMPLEMENTED, so an unknown or missing name gets the
        // placeholder block.
        val names = mapOf(
            "banner" to DashboardBlockType.BANNER, "video" to DashboardBlockType.VIDEO,
            "featured_products_grid" to DashboardBlockType.FEATURED_PRODUCTS_GRID,
            "collections_carousel" to DashboardBlockType.COLLECTIONS_CAROUSEL,
            "multi_collections_circles" to DashboardBlockType.MULTI_COLLECTIONS_CIRCLES,
            "search_bar" to DashboardBlockType.SEARCH_BAR,
            "single_collection_card" to DashboardBlockType.SINGLE_COLLECTION_CARD,
            "single_collection_carousel" to DashboardBlockType.SINGLE_COLLECTION_CAROUSEL,
            "shoppable_instagram" to DashboardBlockType.SHOPPABLE_INSTAGRAM,
            "recently_viewed" to DashboardBlockType.RECENTLY_VIEWED,
            "countdown_timer" to DashboardBlockType.COUNTDOWN_TIMER,
            "lookbook" to DashboardBlockType.NOT_IMPLEMENTED, null to DashboardBlockType.NOT_IMPLEMENTED
        )
        for ((name, type) in names) {
            assertEquals(name, type, DashboardBlockType.fromString(name))
            // The round trip through the int value shows that fromInt recovers every type
            // fromString produces; the name labels a failing case.
            assertEquals(name, type, DashboardBlockType.fromInt(DashboardBlockType.fromString(name).value))
        }
    }
}
