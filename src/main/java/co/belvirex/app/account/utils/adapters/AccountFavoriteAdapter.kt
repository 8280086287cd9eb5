package co.belvirex.app.account.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.imagesUrls
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.bumptech.glide.RequestManager

/**
 * The wish-list preview of the account screen: product image and title; a tap opens the product.
 */
class AccountFavoriteAdapter(
    private val glide: RequestManager,
    private val listener: ProductWithVariantIdListener
) : RecyclerView.Adapter<AccountFavoriteAdapter.AccountFavoriteViewHolder>() {

    private var products: List<ProductWithVariantId> = emptyList()

    fun setProducts(products: List<ProductWithVariantId>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountFavoriteViewHolder(parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: AccountFavoriteViewHolder, position: Int) {
        holder.bind(products[position])
    }

    inner class AccountFavoriteViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_account_favorite)) {

        private var item: ProductWithVariantId? = null

        init {
            itemView.setSafeOnClickListener {
                item?.let { listener.onProductClicked(it) }
            }
        }

        fun bind(item: ProductWithVariantId) {
            this.item = item
            itemView.findViewById<ImageView>(R.id.productImageView)
                .setUrlWithOwner(glide, item.product.imagesUrls.firstOrNull())
            itemView.findViewById<TextView>(R.id.productNameTextView).text = item.product.title
        }
    }
}
