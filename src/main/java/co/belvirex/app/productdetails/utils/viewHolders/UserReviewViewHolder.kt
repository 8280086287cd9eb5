/*
 * View holder that fills one review row from a Review, used both in a full list and in compact
 * column cards.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.inflate

/**
 * One review: reviewer, stars, title and text. As a column card (the product screen's
 * horizontal list) the text is cut to a few lines.
 */
class UserReviewViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_review)) {

    /**
     * Views are looked up on each call. isColumn defaults to false, which gives full-length text.
     */
    fun setupView(review: Review, isColumn: Boolean = false) {
        itemView.findViewById<TextView>(R.id.userName).text = review.user
        itemView.findViewById<RatingBar>(R.id.ratingBar).rating = review.score
        itemView.findViewById<TextView>(R.id.reviewTitle).text = review.title
        itemView.findViewById<TextView>(R.id.reviewContent).apply {
            text = review.content
            // maxLines is set on every bind because holders are recycled; without the
            // Int.MAX_VALUE branch, a holder once cut to four lines would stay cut.
            maxLines = if (isColumn) COLUMN_MAX_LINES else Int.MAX_VALUE
        }
    }

    private companion object {
        const val COLUMN_MAX_LINES = 4
    }
}
