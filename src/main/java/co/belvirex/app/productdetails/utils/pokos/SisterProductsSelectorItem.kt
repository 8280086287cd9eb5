package co.belvirex.app.productdetails.utils.pokos

import co.belvirex.app.productdetails.utils.sealeds.InlineProductOptionValueItemPayload

/**
 * The sister products selector; with update payloads only the changed values are rebound.
 */
data class SisterProductsSelectorItem(
    val inlineSelectorItem: InlineProductOptionItem,
    val updatePayloads: List<InlineProductOptionValueItemPayload>
)
