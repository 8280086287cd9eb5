/*
 * The adapter for a product grid. setProducts replaces the list and redraws everything, and each
 * cell binds its product through ProductViewHolder and then adds three things: a row tap that
 * carries the collection's id, a quick-add label, and a favourite icon. The favourite icon shows
 * only once favourite settings have been supplied. The inner cell class reads the adapter's
 * listeners, quick-add flag, collection and favourite settings, and binding the last position
 * calls the bottom listener.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.firstVariant
import co.belvirex.app.utils.extensions.shopify.isPlusSize
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * The product grid of a collection (or of photo-search results), with quick add and favourites.
 * Binding the last product tells the scroll listener that the bottom was reached.
 */
class CollectionsAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val scrollBottomListener: ScrollBottomListener? = null,
    private val isQuickAddEnabled: Boolean,
    private val favoriteListener: FavoriteProductListener,
    private val collection: Storefront.Collection? = null
) : RecyclerView.Adapter<CollectionsAdapter.CollectionProductViewHolder>() {

    /**
     * Replaced as a whole by setProducts; the adapter never edits it in place.
     */
    private var products: List<ProductWithVariant> = emptyList()

    var collectionListFavoriteSettingsData: CollectionListFavoriteSettingsData? = null
        /**
         * The setter is renamed for the JVM because its default name would clash with
         * setCollectionListFavoriteSettingsData below, which has the same signature.
         */
        @JvmName("updateCollectionListFavoriteSettingsData")
        set(value) {
            field = value
            // A change of settings redraws every cell, since each cell decides whether to show its
            // favourite icon at bind time.
            notifyDataSetChanged()
        }

    /** Function form of the property setter. */
    fun setCollectionListFavoriteSettingsData(data: CollectionListFavoriteSettingsData?) {
        collectionListFavoriteSettingsData = data
    }

    fun setProducts(products: List<ProductWithVariant>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CollectionProductViewHolder(glideManager, parent)

    override fun onBindViewHolder(holder: CollectionProductViewHolder, position: Int) {
        holder.bind(products[position])
        // This runs each time the last position is bound, rebinds after notifyDataSetChanged
        // included, so the listener can be called more than once for the same list.
        if (position == products.lastIndex) scrollBottomListener?.onBottomReached()
    }

    override fun getItemCount(): Int = products.size

    inner class CollectionProductViewHolder(glideManager: RequestManager, parent: ViewGroup) :
        ProductViewHolder(glideManager, parent, R.layout.item_products_grid) {

        /**
         * Nullable, because a layout without these views just skips quick add or favourites.
         */
        private val quickAddLabel: TextView? = itemView.findViewById(R.id.quickAddLabel)
        private val favoriteImageView: ImageView? = itemView.findViewById(R.id.favoriteImageView)

        override fun getViewsList(): Map<String, View> = mapOf(
            "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
            "itemName" to itemView.findViewById<TextView>(R.id.itemName),
            "image" to itemView.findViewById<ImageView>(R.id.image),
            "promoBanner" to itemView.findViewById<TextView>(R.id.promoBannerLabel),
            "soldOut" to itemView.findViewById<TextView>(R.id.soldOut)
        )

        fun bind(item: ProductWithVariant) {
            val product = item.product
            setupProductView(product)

            itemView.setSafeOnClickListener {
                // Without a collection, the id is null.
                itemsClickListener.onProductClicked(product, collection?.id?.toString(), collection?.isPlusSize().orFalse())
            }

            // Example: with quick add enabled but every variant unavailable, the label is hidden.
            val canQuickAdd = isQuickAddEnabled && product.availableVariants.isNotEmpty()
            quickAddLabel?.setVisible(canQuickAdd)
            // The click handler is attached even while the label is hidden.
            quickAddLabel?.setSafeOnClickListener { itemsClickListener.onQuickAddClicked(product, collection) }

            setupFavorite(item)
        }

        private fun setupFavorite(item: ProductWithVariant) {
            val favoriteView = favoriteImageView ?: return
            val product = item.product
            // When the item has no variant, the product's first variant is used; with neither, the
            // icon stays hidden whatever the settings say.
            val variant = item.variant ?: product.firstVariant
            val showFavorite = collectionListFavoriteSettingsData?.shouldShowFavoriteIcon == true && variant != null
            favoriteView.setVisible(showFavorite)
            // showFavorite already implies that variant is not null; the second test lets the
            // compiler treat variant as non-null below.
            if (!showFavorite || variant == null) return

            val isFavorite = item.isFavorite
            favoriteView.setImageResource(if (isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite_border)
            favoriteView.setSafeOnClickListener {
                // Sends the opposite of the state captured at bind time. The icon changes only
                // when the adapter is given updated items, so repeated taps before that send the
                // same value.
                favoriteListener.onFavoriteClicked(!isFavorite, product, variant)
            }
        }
    }
}
