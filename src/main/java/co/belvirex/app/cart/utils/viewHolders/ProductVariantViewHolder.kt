/*
 * Binds a CartItem into a cart row built on ProductViewHolder, and turns taps on the plus and
 * minus buttons into count changes in CartRepository. The buttons act on the item that setupView
 * stores, so a row does nothing until it has been bound once.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.belvirex.app.cart.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.bumptech.glide.RequestManager

/**
 * One cart row: the variant's image, name, option values, price, discount, count and the +/-
 * buttons that change the count in the cart.
 */
class ProductVariantViewHolder(glideManager: RequestManager, parent: ViewGroup) :
    ProductViewHolder(glideManager, parent, R.layout.item_product) {

    /**
     * Set by setupView and null before the first bind, so an early tap on either button is
     * ignored.
     */
    private var item: CartItem? = null

    init {
        itemView.findViewById<View>(R.id.addItemCount).setSafeOnClickListener {
            item?.let { CartRepository.addItemCount(it) }
        }
        itemView.findViewById<View>(R.id.decreaseItemCount).setSafeOnClickListener {
            item?.let { CartRepository.decreaseItemCount(it) }
        }
    }

    /**
     * The views handed to ProductViewHolder by key; the variant text and the count are not in this
     * map and are filled in setupView instead.
     */
    override fun getViewsList(): Map<String, View> = mapOf(
        "itemName" to itemView.findViewById(R.id.itemName),
        "itemPrice" to itemView.findViewById(R.id.itemPrice),
        "itemDiscount" to itemView.findViewById(R.id.itemDiscount),
        "itemSubscription" to itemView.findViewById(R.id.subscriptionView),
        "image" to itemView.findViewById(R.id.image)
    )

    fun setupView(item: CartItem) {
        this.item = item
        setupVariantView(item.product, item.variant)
        updateDiscount(item)
        // Option values joined with slashes, e.g. Red and M give "Red / M"; a null value becomes
        // an empty part and a null list an empty text.
        itemView.findViewById<TextView>(R.id.itemVariant).text =
            item.variant.selectedOptions.orEmpty().joinToString(" / ") { it.value.orEmpty() }
        itemView.findViewById<TextView>(R.id.count).text = item.count.toString()
    }
}
