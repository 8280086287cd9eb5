package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.helpers.CurrencyHelper
import java.math.BigDecimal

/** Property form of getAsCurrency. */
val BigDecimal.asCurrency: String?
    get() = CurrencyHelper.getAsCurrency(this)
