/*
 * Wraps the inflated search bar layout as a list row whose bar forwards clicks to the listener's
 * onSearchBarClicked. The holder keeps no state and needs no binding after it is built.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.R
import co.belvirex.app.search.utils.listeners.SearchBarListener
import co.belvirex.app.utils.extensions.inflate
import kotlinx.android.synthetic.main.item_search_bar.view.*

class SearchBarViewHolder(
    parent: ViewGroup,
    listener: SearchBarListener
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_search_bar)
) {

    init {
        itemView.searchBar.setup(onClickListener = listener::onSearchBarClicked)
    }
}
