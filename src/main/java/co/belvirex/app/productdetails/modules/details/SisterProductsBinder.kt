/*
 * Wraps the sister-products view as a (SisterProductsSelectorItem) -> Unit function, so each
 * emitted item is bound to the view directly.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.customviews.SisterProductsView
import co.belvirex.app.productdetails.utils.pokos.SisterProductsSelectorItem

internal class SisterProductsBinder(private val view: SisterProductsView) : (SisterProductsSelectorItem) -> Unit {

    override fun invoke(item: SisterProductsSelectorItem) {
        view.bind(item)
    }
}
