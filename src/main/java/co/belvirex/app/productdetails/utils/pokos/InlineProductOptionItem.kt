package co.belvirex.app.productdetails.utils.pokos

import androidx.annotation.StringRes

/**
 * An inline option selector: its title and its values.
 */
data class InlineProductOptionItem(
    @StringRes val nameRes: Int,
    val values: List<InlineProductOptionValueItem>
)
