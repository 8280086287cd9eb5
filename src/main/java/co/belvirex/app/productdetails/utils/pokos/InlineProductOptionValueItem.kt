package co.belvirex.app.productdetails.utils.pokos

/**
 * One value of an inline option selector.
 */
data class InlineProductOptionValueItem(
    val title: String?,
    val isSelected: Boolean
)
