/*
 * Taps from FourSixty cells: a product of an image, or the view-all tile.
 */
package co.belvirex.app.foursixty.utils.listeners

import co.belvirex.app.models.foursixty.FourSixtyProduct

interface FourSixtyListener {
    fun onProductClicked(product: FourSixtyProduct)

    fun onViewAllClicked()
}
