/*
 * Binds one product card in a featured-products grid. It reuses ProductViewHolder's image, name,
 * price and promo-banner binding and adds a quick-add label. The click listeners are registered
 * once at construction and read the product field, which setupProductView fills on every bind, so
 * taps before the first bind do nothing. When quick add is shown, the sold-out state moves from
 * the base class's soldOut view onto the quick-add label.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import android.view.View
import kotlinx.android.synthetic.main.item_products_grid.view.quickAddLabel

open class FeaturedProductsGridItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private var block: SettingsBlock? = null,
    private val itemsClickListener: ItemsClickListener? = null,
    showQuickAdd: Boolean = false
) : ProductViewHolder(
    glideManager,
    parent,
    R.layout.item_products_grid,
    filterPlusSizeImages = false
    ) {

    var product: Storefront.Product? = null
    override val cardDimenRatio: String? = "H,168:252"

    /**
     * Copied from the constructor parameter in init; getViewsList reads it to decide whether the
     * base class may drive the soldOut view.
     */
    private val showQuickAdd: Boolean

    init {
        this.showQuickAdd = showQuickAdd
        itemView.findViewById<TextView>(R.id.quickAddLabel).setSafeOnClickListener {
            product?.let { newProduct ->
                itemsClickListener?.onQuickAddClicked(newProduct)
            }
        }
        // A tap on the card logs an analytics event only when a settings block was supplied, and
        // always before the product is forwarded to the listener.
        itemView.setSafeOnClickListener {
            product?.let { newProduct ->
                block?.let {
                    AnalyticsHelper.logFeaturedProductsGridProductClicked(it, newProduct)
                }
                itemsClickListener?.onProductClicked(newProduct)
            }
        }
    }

    /**
     * Only name, price, image and promo banner are exposed, so the base class finds no
     * itemDiscount or itemSubscription view here and its discount and subscription updates do
     * nothing for this card.
     */
    override fun getViewsList(): MutableMap<String, View> {
        return mutableMapOf<String, View>(
            "itemPrice" to itemView.findViewById<TextView>(R.id.itemPrice),
            "itemName" to itemView.findViewById<TextView>(R.id.itemName),
            "image" to itemView.findViewById<ImageView>(R.id.image),
            "promoBanner" to itemView.findViewById<TextView>(R.id.promoBannerLabel)
        ).apply {
            // The sold-out label is only managed by the base class when quick add is hidden
            if (!showQuickAdd) {
                this["soldOut"] = itemView.findViewById<TextView>(R.id.soldOut)
            }
        }
    }

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        this.product = product
        itemView.quickAddLabel.setVisible(showQuickAdd)
        // With no available variants the label reads sold out and stops accepting taps; text and
        // clickability are set even when the label is hidden.
        if (product.availableVariants.isEmpty()) {
            itemView.quickAddLabel.isClickable = false
            itemView.quickAddLabel.text = itemView.context.getString(R.string.sold_out)
        } else {
            itemView.quickAddLabel.isClickable = true
            itemView.quickAddLabel.text = itemView.context.getString(R.string.quick_add_plus)
        }
    }
}
