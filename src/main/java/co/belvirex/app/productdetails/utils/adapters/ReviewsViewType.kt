/*
 * Maps a view type or position to a review row kind: 0 is the header, and any other value is a
 * review.
 */
package co.belvirex.app.productdetails.utils.adapters

internal enum class ReviewsViewType(val value: Int) {
    HEADER(0),
    VIEW(1);

    companion object {
        fun fromValue(value: Int): ReviewsViewType {
            return if (value == 0) {
                HEADER
            } else {
                VIEW
            }
        }
    }
}
