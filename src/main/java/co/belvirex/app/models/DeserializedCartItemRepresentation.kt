package co.belvirex.app.models

/**
 * A cart line read back from the promo banner calculation: variant id, quantity and attributes.
 */
data class DeserializedCartItemRepresentation(
    val id: String,
    val quantity: Int?,
    val customAttributes: HashMap<String, String>?
)
