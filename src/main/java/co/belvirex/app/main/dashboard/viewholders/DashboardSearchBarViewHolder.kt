/*
 * Binds a dashboard settings block to the search bar. A present placeholder sets up the bar with
 * search clicks sent to the shared listener, and the block's flags control the barcode and photo
 * search options.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.search.utils.customviews.SearchBar
import co.belvirex.app.utils.listeners.ItemsClickListener

class DashboardSearchBarViewHolder(
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) :
    BlockViewHolder(parent, R.layout.item_dashboard_search_bar) {

    override fun onBlockChange(block: SettingsBlock) {
        with(itemView.findViewById<SearchBar>(R.id.searchBar)) {
            // With a null placeholder, setup is skipped, so this bind attaches no search click
            // handler.
            block.placeholder?.let { setup(it, itemsClickListener::onSearchClicked) }
            if (block.showBarcodeScanner) {
                showBarcode()
            }
            showPhotoSearch(block.showPhotoSearch)
        }
    }
}
