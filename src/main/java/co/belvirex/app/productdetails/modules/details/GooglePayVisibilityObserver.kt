/*
 * Callable observer that passes each Boolean straight to the view's Google Pay button visibility.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.customviews.AddToBagSectionView

internal class GooglePayVisibilityObserver(private val view: AddToBagSectionView) : (Boolean) -> Unit {

    override fun invoke(isVisible: Boolean) {
        view.setGooglePayButtonVisibility(isVisible)
    }
}
