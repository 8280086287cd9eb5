/*
 * Holds the banner row at the top of a sub-item list. It inflates the header layout and loads the
 * given URL into its image view through the Glide manager handed in by the adapter, using the
 * helper that sets no placeholder image.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collectionlist.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder

import com.bumptech.glide.RequestManager

import kotlinx.android.synthetic.main.item_sub_item_header_collection.view.*

class CollectionSubItemHeaderViewHolder (
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_sub_item_header_collection
    )
) {
    fun setupView(imageUrl: String?) {
        itemView.collectionImageView.let {
            it.setUrlWithOwnerNoPlaceholder(
                glideManager,
                imageUrl
            )
        }
    }
}
