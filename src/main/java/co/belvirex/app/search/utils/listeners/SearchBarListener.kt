/*
 * Callback for a search bar click, receiving the clicked view and a hint string.
 */
package co.belvirex.app.search.utils.listeners

import android.view.View

interface SearchBarListener {
    fun onSearchBarClicked(view: View, hint: String)
}
