package co.belvirex.app.models.checkout

/**
 * State of a checkout payment: ready once processed, errorMessage when it failed.
 */
data class Payment(
    val ready: Boolean,
    val errorMessage: String?
)
