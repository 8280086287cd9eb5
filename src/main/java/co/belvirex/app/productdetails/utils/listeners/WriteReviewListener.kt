/*
 * Callback fired by the reviews header's write button with the product and its reviews.
 */
package co.belvirex.app.productdetails.utils.listeners

import co.belvirex.app.productdetails.models.ProductWithReview

interface WriteReviewListener {
    fun onWriteReviewClicked(productWithReview: ProductWithReview)
}
