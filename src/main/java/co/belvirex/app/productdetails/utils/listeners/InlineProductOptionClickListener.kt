/*
 * Callback for a tap on an inline option value, given the tapped value item and its position.
 */
package co.belvirex.app.productdetails.utils.listeners

import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem

interface InlineProductOptionClickListener {
    fun onProductOptionValueClicked(value: InlineProductOptionValueItem, index: Int)
}
