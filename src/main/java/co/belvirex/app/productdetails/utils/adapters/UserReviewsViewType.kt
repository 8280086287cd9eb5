/*
 * View types for the reviews list; value is the integer RecyclerView receives.
 */
package co.belvirex.app.productdetails.utils.adapters

/**
 * Rows of the horizontal reviews list: review cards, then the "view all" item.
 */
internal enum class UserReviewsViewType(val value: Int) {
    REVIEW(0),
    VIEW_ALL(1)
}
