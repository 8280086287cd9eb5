package co.belvirex.app.foursixty.utils.sealeds

import co.belvirex.app.models.foursixty.FourSixtyModel

/**
 * Cells of a FourSixty (shoppable Instagram) list.
 */
sealed class FourSixtyItem {
    /** The header text cell of the full FourSixty screen. */
    object Header : FourSixtyItem()

    /** One shoppable image; multiplier is its height to width ratio (null keeps 1). */
    data class Model(val model: FourSixtyModel, val multiplier: Float?) : FourSixtyItem()

    /** The "view all" tile. */
    class ViewAll : FourSixtyItem()
}
