package co.belvirex.app.productdetails.models

import co.belvirex.app.models.ProductReview
import com.shopify.buy3.Storefront
import java.io.Serializable

/**
 * A product with its reviews summary and first page of reviews, passed between screens.
 */
data class ProductWithReview(
    val product: Storefront.Product,
    val productReview: ProductReview
) : Serializable
