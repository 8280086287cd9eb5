/*
 * Delegates get and set to the view's imported isVisible property, so reads and writes act on the
 * view itself.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.utils.customviews.SisterProductsView
import co.belvirex.app.utils.extensions.isVisible

import kotlin.reflect.KMutableProperty0

internal class SisterProductsVisibility(view: SisterProductsView) : KMutableProperty0<Boolean> by view::isVisible
