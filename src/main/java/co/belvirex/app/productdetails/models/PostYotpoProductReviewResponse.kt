package co.belvirex.app.productdetails.models

/**
 * Yotpo's answer to a posted review; code 200 means it was accepted.
 */
data class PostYotpoProductReviewResponse(
    val code: Int,
    val message: String?
)
