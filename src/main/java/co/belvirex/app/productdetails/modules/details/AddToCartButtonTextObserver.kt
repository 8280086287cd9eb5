/*
 * Function-typed observer that forwards each received string resource id to the view's add-to-cart
 * button text.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.customviews.AddToBagSectionView

internal class AddToCartButtonTextObserver(private val view: AddToBagSectionView) : (Int) -> Unit {

    override fun invoke(stringRes: Int) {
        view.setAddToCartButtonText(stringRes)
    }
}
