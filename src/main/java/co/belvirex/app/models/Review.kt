/*
 * A review whose fields can also be read under the alias names; each alias is a read-only getter
 * over a constructor field, and rating defaults to 0.
 */
package co.belvirex.app.models

import java.io.Serializable

/**
 * A product review; the review services name the same fields user / email / score / content.
 */
data class Review(
    val title: String? = null,
    val reviewerName: String? = null,
    val body: String? = null,
    val rating: Float = 0f,
    val reviewerEmail: String? = null,
    val date: String? = null
) : Serializable {

    val user: String?
        get() = reviewerName

    val email: String?
        get() = reviewerEmail

    val score: Float
        get() = rating

    val content: String?
        get() = body
}
