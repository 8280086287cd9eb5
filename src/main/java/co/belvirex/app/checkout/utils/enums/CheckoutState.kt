/*
 * Enum of in-progress, finished and out-of-stock checkout outcomes.
 */
package co.belvirex.app.checkout.utils.enums

/**
 * Stages of completing a checkout on the processing screen.
 */
enum class CheckoutState {
    PROCESSING,
    COMPLETE,
    OUT_OF_STOCK
}
