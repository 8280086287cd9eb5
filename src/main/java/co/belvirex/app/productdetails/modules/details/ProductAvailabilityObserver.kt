/*
 * Lets an availability value, such as the one AddToBagSectionData computes, be observed as a plain
 * function that forwards each type to the view unchanged.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.customviews.AddToBagSectionView
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType

internal class ProductAvailabilityObserver(private val view: AddToBagSectionView) : (ProductAvailabilityType) -> Unit {

    override fun invoke(type: ProductAvailabilityType) {
        view.setProductAvailability(type)
    }
}
