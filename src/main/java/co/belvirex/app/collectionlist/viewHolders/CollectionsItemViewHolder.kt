/*
 * Binds one collection card: the title text and its visibility, plus one of two image cards. When
 * the navigation item has an image URL, the collection card shows it without a placeholder.
 * Otherwise the product card shows the first product's image from the collection. Because holders
 * are recycled, each branch sets the visibility of both cards.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.app.utils.extensions.shopify.image

import com.bumptech.glide.RequestManager

import kotlinx.android.synthetic.main.item_collection.view.*

class CollectionsItemViewHolder (
    private val glideManager: RequestManager,
    parent: ViewGroup
): RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_collection)
) {
    fun setupView(collectionItem: CollectionItem) {
        itemView.itemTitle.setVisible(collectionItem.navigationItem?.showTitle.orTrue())

        // A null navigation item counts the same as a blank URL and leads to the product-image
        // branch.
        if (collectionItem.navigationItem?.imageUrl.isNullOrBlank()) {
            itemView.productImageCard.visible()
            // This branch hides the collection card with invisible, while the other branch hides
            // the product card with gone.
            itemView.collectionImageCard.invisible()
            // With no collection or product list, no image load is made. An empty product list
            // passes a null image to the loader.
            collectionItem.collection?.productsItems?.let { productsItems ->
                itemView.productImage.setUrlWithOwner(
                    glideManager,
                    productsItems.firstOrNull()?.image
                )
            }

        } else {
            itemView.productImageCard.gone()
            itemView.collectionImageCard.visible()
            itemView.collectionImageView.let {
                it.setUrlWithOwnerNoPlaceholder(
                    glideManager,
                    collectionItem.navigationItem?.imageUrl
                )
            }

        }

        itemView.itemTitle.let {
            it.text = collectionItem.title
        }

    }
}
