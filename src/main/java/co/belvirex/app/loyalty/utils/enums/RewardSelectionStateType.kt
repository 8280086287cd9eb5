package co.belvirex.app.loyalty.utils.enums

/**
 * Indicates what state a given Reward/applied discount is in.
 */
enum class RewardSelectionStateType {
    /**
     * The Reward/applied discount is currently attached to the checkout.
     */
    SELECTED,
    /**
     * The Reward/applied discount is not currently attached to the checkout, but could be.
     */
    SELECTABLE,
    /**
     * The Reward/applied discount is not currently attached to the checkout, and cannot be.
     */
    NOT_SELECTABLE
}
