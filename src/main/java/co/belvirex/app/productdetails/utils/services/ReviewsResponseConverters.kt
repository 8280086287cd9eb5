/*
 * Shared helpers that turn any review provider's parsed response into the app's ProductReview and
 * Review models. Each provider's toProductReview maps its items through buildReview and then hands
 * them to buildProductReview. With no provider average and page scores 4 and 5, the average is
 * 4.5. An empty page averages NaN, which becomes 0.
 */
package co.belvirex.app.productdetails.utils.services

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review

/**
 * Builds the app's reviews summary from one provider page; the average falls back to the mean of
 * the page's scores when the provider gives none.
 */
internal fun buildProductReview(average: Float?, total: Int?, reviews: List<Review>): ProductReview =
    ProductReview(
        averageRating = average ?: reviews.map { it.score }.average().takeIf { !it.isNaN() }?.toFloat() ?: 0f,
        total = total ?: reviews.size,
        reviews = reviews.toMutableList()
    )

/**
 * Maps nullable provider fields to a Review. Missing text becomes an empty string and a missing
 * score becomes a 0 rating.
 */
internal fun buildReview(title: String?, user: String?, content: String?, score: Float?, email: String?): Review =
    Review(
        title = title.orEmpty(),
        reviewerName = user.orEmpty(),
        body = content.orEmpty(),
        rating = score ?: 0f,
        reviewerEmail = email.orEmpty()
    )
