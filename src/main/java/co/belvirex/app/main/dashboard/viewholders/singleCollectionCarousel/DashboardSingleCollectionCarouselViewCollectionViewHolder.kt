/*
 * Trailing card of a single-collection carousel, a ViewAllViewHolder labelled with
 * R.string.view_collection.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup

import co.belvirex.app.R
import co.belvirex.app.utils.viewholders.ViewAllViewHolder

class DashboardSingleCollectionCarouselViewCollectionViewHolder(parent: ViewGroup) :
    ViewAllViewHolder(
        parent,
        R.string.view_collection
    )
