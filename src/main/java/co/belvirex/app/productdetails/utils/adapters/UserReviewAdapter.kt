/*
 * Shows the given reviews in a RecyclerView followed by one trailing view-all row, whose holder
 * receives viewAllAction when it is created. Review rows get a width equal to the display width
 * minus 48dp, computed once on first use. getItemViewType picks the row kind by comparing the
 * position with the review count. Only review rows are bound with data.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.viewHolders.UserReviewViewHolder
import co.belvirex.app.productdetails.utils.viewHolders.ViewAllUserReviewViewHolder
import co.belvirex.app.utils.helpers.DimensionHelper

internal class UserReviewAdapter(
    context: Context,
    private val userReviews: List<Review>,
    private val viewAllAction: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lazy, so the display is measured only when the first review row is created. For example, a
     * 1080-pixel-wide display where 48dp converts to 144 pixels gives a width of 936.
     */
    private val itemViewWidth by lazy {
        val separatorWidth = DimensionHelper.convertDpToPixel(48f, context).toInt()
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        displayMetrics.widthPixels - separatorWidth
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == UserReviewsViewType.REVIEW.value) {
            UserReviewViewHolder(parent).also {
                it.itemView.layoutParams.width = itemViewWidth
            }
        } else {
            ViewAllUserReviewViewHolder(viewAllAction, parent)
        }

    /**
     * The extra 1 is the view-all row, which is the only row when the list is empty.
     */
    override fun getItemCount(): Int = userReviews.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position < userReviews.size) {
            UserReviewsViewType.REVIEW.value
        } else {
            UserReviewsViewType.VIEW_ALL.value
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The view-all holder needs no binding, since it receives its action when it is created.
        if (viewHolder is UserReviewViewHolder) {
            viewHolder.setupView(userReviews[position], isColumn = true)
        }
    }
}
