/*
 * Fills an address drop-down with Places suggestions. setGooglePlaces swaps the items, and the
 * filter hands back the current list whatever text was typed.
 */
package co.belvirex.app.address.utils.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace

/**
 * Street suggestions for the address field. The places are already matched by the Places
 * service, so filtering keeps them all.
 */
class GoogleAutoCompleteAdapter(context: Context) :
    ArrayAdapter<GooglePlace>(context, android.R.layout.simple_dropdown_item_1line) {

    /**
     * Kept apart from the adapter's items because performFiltering reads it off the main thread.
     */
    private var places: List<GooglePlace> = emptyList()

    fun setGooglePlaces(places: ArrayList<GooglePlace>) {
        this.places = places
        clear()
        addAll(places)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = places
            count = places.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // An empty result marks the data as invalid rather than changed.
            if ((results?.count ?: 0) > 0) notifyDataSetChanged() else notifyDataSetInvalidated()
        }

        // Puts the full description into the text field when a suggestion is chosen.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? GooglePlace)?.description ?: ""
    }
}
