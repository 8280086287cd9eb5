package co.belvirex.app.utils.pokos

/** A checkout line at [index] of which only [availableQuantity] is left. */
data class OutOfStockProduct(val index: Int, val availableQuantity: Int, val message: String)
