package co.belvirex.app.productdetails.models

import co.belvirex.app.productdetails.utils.enums.SisterProductType

/**
 * A size range version (plus, misses, petite) of a product; the designated one is the product
 * shown.
 */
data class SisterProduct(
    val name: String?,
    val type: SisterProductType,
    var isDesignated: Boolean,
    val productHandle: String?
)
