/*
 * Callback that receives the menu entry a user tapped.
 */
package co.belvirex.app.main.utils

interface MenuEntryClickListener {
    fun onEntryClicked(menuEntry: MenuEntry)
}
