/*
 * View holder for the top row of the reviews list. setupView copies the review summary into the
 * stars and the count. It also wires the write button to hand the whole ProductWithReview back
 * through the listener.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * Head of the reviews screen: average stars, count and the write button.
 */
class ReviewHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review_header)) {

    /**
     * Views are looked up on every call, and the button's listener is replaced, so a rebind leaves
     * only the newest listener.
     */
    fun setupView(productWithReview: ProductWithReview, listener: WriteReviewListener) {
        val review = productWithReview.productReview
        itemView.findViewById<RatingBar>(R.id.ratingBar).rating = review.averageRating
        // Example: a total of 12 shows as (12).
        itemView.findViewById<TextView>(R.id.rattingCount).text = "(${review.total})"
        itemView.findViewById<TextView>(R.id.writeReviewButton).setSafeOnClickListener {
            listener.onWriteReviewClicked(productWithReview)
        }
    }
}
