/*
 * Shows a title and a list of search-term rows, and passes a tapped term to the listener given to
 * init. The layout is inflated into the view itself, the two properties decide what is shown, and
 * the inner adapter reads searchTerms directly, so assigning a new list is enough to redraw. init
 * must run before any row can appear, because it is what attaches the adapter and a layout manager
 * to the list.
 */
package co.belvirex.app.search.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.databinding.ViewSearchRecommendationsBinding
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.search.utils.viewholders.SearchRecommendationViewHolder

/**
 * Titled list of recommended search terms (trending or popular).
 */
class SearchRecommendationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSearchRecommendationsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until init; rows read it at tap time, so calling init again sends taps from rows
     * already created to the new listener.
     */
    private var listener: SearchRecommendationListener? = null
    private val adapter = RecommendationsAdapter()

    var recommendationType: SearchRecommendationType = SearchRecommendationType.TRENDING
        set(value) {
            field = value
            // The title follows the type at once, even before init has run.
            binding.titleTextView.setText(value.nameRes)
        }

    var searchTerms: List<String> = emptyList()
        set(value) {
            field = value
            // Example: ["shoes", "bags"] shows the title and two rows, and an empty list hides the
            // title and leaves no rows.
            binding.titleTextView.isVisible = value.isNotEmpty()
            adapter.notifyDataSetChanged()
        }

    fun init(listener: SearchRecommendationListener) {
        this.listener = listener
        // Keeps a layout manager that is already set on the list, for instance from the layout
        // file, and adds a vertical LinearLayoutManager only when there is none.
        binding.recommendationsRecyclerView.layoutManager ?: run {
            binding.recommendationsRecyclerView.layoutManager = LinearLayoutManager(context)
        }
        binding.recommendationsRecyclerView.adapter = adapter
        // Needed because a property initializer does not run the custom setter, so without this
        // line the default TRENDING title would never be set.
        binding.titleTextView.setText(recommendationType.nameRes)
    }

    private inner class RecommendationsAdapter : RecyclerView.Adapter<SearchRecommendationViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SearchRecommendationViewHolder(parent, object : SearchRecommendationListener {
                override fun onSearchRecommendationClicked(recommendation: String) {
                    listener?.onSearchRecommendationClicked(recommendation)
                }
            })

        override fun onBindViewHolder(holder: SearchRecommendationViewHolder, position: Int) {
            // Reads the current list at bind time, and getItemCount uses the same list, so
            // positions always stay within range.
            holder.searchTerm = searchTerms[position]
        }

        override fun getItemCount() = searchTerms.size
    }
}
