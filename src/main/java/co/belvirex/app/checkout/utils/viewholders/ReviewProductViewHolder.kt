/*
 * Draws one cart line in the checkout review: the product image loaded through the shared Glide
 * manager, a quantity badge and a subscription marker. bind sets the image, then the count, then
 * the subscription look. Each step sets both its shown and hidden states, so a recycled holder
 * carries nothing over from the item it showed before.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.shopify.image
import co.belvirex.app.utils.helpers.DimensionHelper

import com.bumptech.glide.RequestManager

class ReviewProductViewHolder(
        private val glideManager: RequestManager,
        parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_checkout_review)) {

    private var defaultPadding = 0
    /**
     * One dp converted to pixels, used as the card's content padding on all four sides for
     * subscription items.
     */
    private val rechargePadding = DimensionHelper.convertDpToPixel(1F, itemView.context).toInt()

    fun bind(item: CartItem) {
        itemView.findViewById<ImageView>(R.id.productImage).apply {
            setUrlWithOwner(glideManager, item.product.image)
            setImageScale()
        }
        itemView.findViewById<CardView>(R.id.imageCard).setAspectRatio()

        // A count of 1 or less hides the badge, so a single item shows no number, while a count of
        // 3 shows "3".
        setItemCount(item.count)

        checkRechargeProduct(item)
    }

    private fun setItemCount(count: Int) {
        if (count > 1) {
            itemView.findViewById<TextView>(R.id.productCount).visible()
            itemView.findViewById<TextView>(R.id.productCount).text = count.toString()
        } else {
            itemView.findViewById<TextView>(R.id.productCount).gone()
        }
    }

    private fun checkRechargeProduct(cartItem: CartItem?) {
        // A null item or a null isSubscription is treated as not a subscription through orFalse.
        cartItem?.isSubscription.orFalse().let {
            if (it) {
                setCardPadding(rechargePadding)
                itemView.findViewById<ImageView>(R.id.rechargeIcon).visible()
            } else {
                // defaultPadding is 0 in this class, so non-subscription images get no inset.
                setCardPadding(defaultPadding)
                itemView.findViewById<ImageView>(R.id.rechargeIcon).gone()
            }
        }
    }

    private fun setCardPadding(value: Int) {
        itemView.findViewById<CardView>(R.id.imageCard).apply {
            setContentPadding(value, value, value, value)
        }
    }
}
