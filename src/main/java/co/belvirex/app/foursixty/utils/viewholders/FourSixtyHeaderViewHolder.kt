/*
 * Inflates the four-sixty header row and sets its text once, at construction, from
 * ShopifyStoreRepository; the holder has no bind method, so a recycled holder keeps the message it
 * was created with.
 */
package co.belvirex.app.foursixty.utils.viewholders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.foursixty.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import kotlinx.android.synthetic.main.item_four_sixty_header.view.*

class FourSixtyHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_four_sixty_header)) {

    init {
        itemView.apply {
            headerTextView.text = ShopifyStoreRepository.getFoursixtyHeaderMessage()
        }
    }
}
