package co.belvirex.app.models

import java.io.Serializable

/**
 * A page of a product's reviews with the product's average rating and total review count.
 */
data class ProductReview(
    val averageRating: Float = 0f,
    val total: Int = 0,
    val reviews: MutableList<Review> = mutableListOf()
) : Serializable
