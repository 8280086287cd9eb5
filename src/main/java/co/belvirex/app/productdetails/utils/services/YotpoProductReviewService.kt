/*
 * Retrofit interface and Gson models for the Yotpo reviews API. getReview reads one page of a
 * product's reviews. YotpoReviewsResponse mirrors the nested response, bottomline and reviews
 * JSON, and toProductReview flattens it through the shared builders. postProductReview sends a
 * form-encoded review whose reply parses into PostYotpoProductReviewResponse.
 */
package co.belvirex.app.productdetails.utils.services

import co.belvirex.app.models.ProductReview
import co.belvirex.app.productdetails.models.PostYotpoProductReviewResponse
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Yotpo reviews API. Reads go to "<url><appKey>/products/<id>/reviews.json"; posts to
 * "<url>reviews/dynamic_create" with the app key in the form.
 */
interface YotpoProductReviewService {

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's own path.
     * per_page sets how many reviews one page holds.
     */
    @GET("products/{productId}/reviews.json")
    fun getReview(
        @Path("productId") productId: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int
    ): Call<YotpoReviewsResponse>

    /**
     * The score is sent as an Int here, and the product id goes in the sku field.
     */
    @FormUrlEncoded
    @POST("reviews/dynamic_create")
    fun postProductReview(
        @Field("review_score") score: Int,
        @Field("review_title") title: String?,
        @Field("review_content") content: String?,
        @Field("display_name") user: String?,
        @Field("email") email: String,
        @Field("sku") productId: String,
        @Field("product_title") productTitle: String?,
        @Field("appkey") appKey: String
    ): Call<PostYotpoProductReviewResponse>
}

/**
 * Everything sits under response. Any missing level yields nulls, which the builders turn into
 * zeros and an empty list.
 */
data class YotpoReviewsResponse(
    val response: Body?
) {
    data class Body(
        val bottomline: BottomLine?,
        val reviews: List<Item>?
    )

    /**
     * Provider totals; when absent, the page's own mean score and item count are used instead.
     */
    data class BottomLine(
        @SerializedName("total_review") val totalReview: Int?,
        @SerializedName("average_score") val averageScore: Float?
    )

    /**
     * Items carry no email, so toProductReview passes null and reviewerEmail ends up empty.
     */
    data class Item(
        val score: Float?,
        val title: String?,
        val content: String?,
        val user: User?
    )

    /**
     * Only display_name is read from the user object.
     */
    data class User(
        @SerializedName("display_name") val displayName: String?
    )

    /**
     * Example: with bottomline null and two reviews scored 3 and 5, the summary has average 4.0
     * and total 2.
     */
    fun toProductReview(): ProductReview = buildProductReview(
        response?.bottomline?.averageScore,
        response?.bottomline?.totalReview,
        response?.reviews.orEmpty().map { buildReview(it.title, it.user?.displayName, it.content, it.score, null) }
    )
}
