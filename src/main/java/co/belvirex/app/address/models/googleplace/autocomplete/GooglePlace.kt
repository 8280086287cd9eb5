package co.belvirex.app.address.models.googleplace.autocomplete

/**
 * One autocomplete suggestion; description is the full address text.
 */
data class GooglePlace(
    val description: String
) {
    // The drop-down shows toString().
    override fun toString(): String = description
}
