/*
 * Retrofit interface and Gson models for the Stamped reviews API. getReview fetches one page of a
 * product's reviews. StampedReviewsResponse.toProductReview turns that page into the app's summary
 * through the shared builders. postProductReview sends a form-encoded review and gets back a
 * response holding only an id.
 */
package co.belvirex.app.productdetails.utils.services

import co.belvirex.app.models.ProductReview
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stamped.io reviews widget API: reviews of a product by page, and posting a review.
 */
interface StampedProductReviewService {

    /**
     * Returns one page per call. The average and total come from the response's rating and total,
     * and only fall back to this page's items when those are missing.
     */
    @GET("widget/reviews")
    fun getReview(
        @Query("apiKey") key: String,
        @Query("storeUrl") domain: String?,
        @Query("productId") productId: String,
        @Query("page") page: Int
    ): Call<StampedReviewsResponse>

    /**
     * The API key goes both in the query and as the apiKey form field. The store domain is sent as
     * sId here but as storeUrl on reads.
     */
    @FormUrlEncoded
    @POST("reviews3")
    fun postProductReview(
        @Query("apiKey") key: String,
        @Query("sId") domain: String?,
        @Field("productId") productId: String,
        @Field("author") user: String?,
        @Field("email") email: String,
        @Field("reviewRating") score: Int,
        @Field("reviewTitle") title: String?,
        @Field("reviewMessage") content: String?,
        @Field("productName") productTitle: String?,
        @Field("apiKey") formKey: String
    ): Call<StampedPostReviewResponse>
}

data class StampedReviewsResponse(
    val data: List<Item>?,
    val total: Int?,
    val rating: Float?
) {
    /**
     * Every field is nullable so a partial item still parses; buildReview fills the blanks.
     */
    data class Item(
        val author: String?,
        val email: String?,
        val reviewTitle: String?,
        val reviewMessage: String?,
        val reviewRating: Float?
    )

    /**
     * A missing data list gives an empty summary. A missing total falls back to the number of
     * items on this page.
     */
    fun toProductReview(): ProductReview = buildProductReview(
        rating,
        total,
        data.orEmpty().map { buildReview(it.reviewTitle, it.author, it.reviewMessage, it.reviewRating, it.email) }
    )
}

/**
 * Only the id is read from the reply; it stays null when the field is absent.
 */
data class StampedPostReviewResponse(
    @SerializedName("id") val id: Long?
)
