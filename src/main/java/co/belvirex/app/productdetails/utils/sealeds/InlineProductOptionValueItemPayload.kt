/*
 * Carries the option-value items and an index; SelectionUpdated adds no fields, so the subtype
 * itself marks the kind of change.
 */
package co.belvirex.app.productdetails.utils.sealeds

import co.belvirex.app.productdetails.utils.pokos.InlineProductOptionValueItem

sealed class InlineProductOptionValueItemPayload(val items: List<InlineProductOptionValueItem>, val index: Int) {
    class SelectionUpdated(items: List<InlineProductOptionValueItem>, index: Int): InlineProductOptionValueItemPayload(items, index)
}
