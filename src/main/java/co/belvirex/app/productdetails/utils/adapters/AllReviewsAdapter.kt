/*
 * Shows a product's reviews in a RecyclerView as one header row followed by one row per review.
 * Setting productWithReview redraws every row. Position 0 maps to HEADER and every other position
 * maps to VIEW through ReviewsViewType.fromValue. The header is bound with the whole product and
 * the write-review listener, and review rows read reviews[position - 1].
 */
package co.belvirex.app.productdetails.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.productdetails.models.ProductWithReview
import co.belvirex.app.productdetails.utils.listeners.WriteReviewListener
import co.belvirex.app.productdetails.utils.viewHolders.ReviewHeaderViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder
import co.belvirex.app.utils.extensions.orZero

internal class AllReviewsAdapter(
    private val listener: WriteReviewListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var productWithReview: ProductWithReview? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (ReviewsViewType.fromValue(viewType)) {
            ReviewsViewType.HEADER -> ReviewHeaderViewHolder(parent)
            ReviewsViewType.VIEW -> UserReviewViewHolder(parent)
        }

    override fun getItemCount(): Int =
        productWithReview?.productReview?.reviews?.size.orZero() + 1

    override fun getItemViewType(position: Int): Int =
        ReviewsViewType.fromValue(position).value

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // While productWithReview is null nothing is bound, so the header row stays unfilled.
        productWithReview?.let {
            when (viewHolder) {
                // The header occupies position 0, so reviews are shifted by one
                is UserReviewViewHolder -> viewHolder.setupView(it.productReview.reviews[position - 1])
                is ReviewHeaderViewHolder -> viewHolder.setupView(it, listener)
            }
        }
    }
}
