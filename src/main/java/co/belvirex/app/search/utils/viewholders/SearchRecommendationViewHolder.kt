/*
 * Shows one suggested search term as a list row. Setting searchTerm updates the text, and tapping
 * the row hands the current term to the listener.
 */
package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.R
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.item_search_recommendation.view.*

class SearchRecommendationViewHolder(
    parent: ViewGroup,
    listener: SearchRecommendationListener
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_search_recommendation)
) {

    var searchTerm: String? = null
        set(value) {
            field = value
            // A null term shows empty text, and clicks then do nothing because the click handler
            // skips null.
            itemView.searchTermTextView.text = value ?: ""
        }

    init {

        itemView.setSafeOnClickListener {
            searchTerm?.let {
                listener.onSearchRecommendationClicked(it)
            }
        }
    }
}
