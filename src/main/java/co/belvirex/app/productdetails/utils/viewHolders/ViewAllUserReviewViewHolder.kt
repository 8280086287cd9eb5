/*
 * View holder whose only job is running the given action when tapped.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * The "view all reviews" item at the end of the product screen's reviews list.
 */
class ViewAllUserReviewViewHolder(action: () -> Unit, parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_view_all_user_review)) {

    /**
     * Set once at creation, so every bind of this holder runs the same action.
     */
    init {
        itemView.setSafeOnClickListener { action() }
    }
}
