/*
 * States that AddToBagSectionView maps to its buttons' visibility and enabled state.
 */
package co.belvirex.app.productdetails.utils.enums

/**
 * What the add-to-bag section offers: adding, a notify-when-available sign-up, or sold out.
 */
enum class ProductAvailabilityType {
    AVAILABLE,
    NOTIFY_WHEN_AVAILABLE,
    OUT_OF_STOCK
}
