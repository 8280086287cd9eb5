/*
 * Reuses the generic ViewAllViewHolder row and, at construction, routes a click anywhere on the
 * row to the listener's onViewAllClicked; nothing is bound per position.
 */
package co.belvirex.app.foursixty.utils.viewholders

import android.view.ViewGroup

import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.viewholders.ViewAllViewHolder

class FourSixtyViewAllViewHolder(
        parent: ViewGroup,
        private val listener: FourSixtyListener
) : ViewAllViewHolder(parent) { init {
        itemView.setSafeOnClickListener {
            listener.onViewAllClicked()
        }
    }
}
