/*
 * Retrofit interface and Gson models for the TrustSpot reviews API. fetchProductReviews takes the
 * merchant id and uses the product id as the sku. TrustSpotReviewsResponse.toProductReview maps
 * the reply through the shared builders. postProductReview submits a form keyed by key and sku,
 * and its reply carries only an error field.
 */
package co.belvirex.app.productdetails.utils.services

import co.belvirex.app.models.ProductReview
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * TrustSpot product reviews API: all reviews of a product of a merchant (mid), and posting one.
 */
interface TrustSpotProductReviewService {

    @GET("product-reviews")
    fun fetchProductReviews(
        @Query("mid") mid: String,
        @Query("sku") productId: String
    ): Call<TrustSpotReviewsResponse>

    /**
     * Unlike the other providers, the rating is sent as a Float and there is no title field.
     */
    @FormUrlEncoded
    @POST("product-reviews/submit")
    fun postProductReview(
        @Field("key") key: String,
        @Field("sku") productId: String,
        @Field("rating") score: Float,
        @Field("review") content: String?,
        @Field("name") user: String?,
        @Field("email") email: String
    ): Call<TrustSpotPostReviewResponse>
}

/**
 * error is not read by toProductReview; the summary comes only from averageRating, totalReviews
 * and reviews.
 */
data class TrustSpotReviewsResponse(
    val error: String = "",
    val reviews: List<Item>?,
    val averageRating: Float?,
    val totalReviews: Int?
) {
    data class Item(
        val name: String?,
        val email: String?,
        val title: String?,
        val review: String?,
        val rating: Float?
    )

    /**
     * Each item's title becomes the review title and its name the reviewer. A null reviews list
     * gives an empty summary whose average is 0 unless averageRating is set.
     */
    fun toProductReview(): ProductReview = buildProductReview(
        averageRating,
        totalReviews,
        reviews.orEmpty().map { buildReview(it.title, it.name, it.review, it.rating, it.email) }
    )
}

/**
 * Nullable error text of a submit reply.
 */
data class TrustSpotPostReviewResponse(
    val error: String?
)
