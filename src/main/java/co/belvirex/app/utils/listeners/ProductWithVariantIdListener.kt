/*
 * Reports a tapped product together with its selected variant id.
 */
package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId

interface ProductWithVariantIdListener {
    fun onProductClicked(productWithVariantId: ProductWithVariantId)
}
