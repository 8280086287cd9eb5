/*
 * Base for RecyclerView holders that display a Shopify product. Subclasses inflate their layout
 * and expose named child views through getViewsList, and every binder here looks views up by key,
 * so a key a subclass leaves out simply skips that part. setupProductView and the setupVariantView
 * overloads fill the image, title, price, sold-out state and promo banner. updateDiscount, called
 * separately with a cart item, then overwrites the price with either subscription or promo
 * pricing. Promo configuration comes from PromoBannerRepository per product and is gated by a
 * global configuration flag.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.promobanner.PromoBannerConfig
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.customviews.SubscriptionView
import co.belvirex.app.utils.dataSources.promobanners.PromoBannerRepository
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setComparePrice
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.extensions.shopify.price
import co.belvirex.app.utils.extensions.shopify.safePrice
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.safeLet
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import java.math.BigDecimal

abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    layout: Int,
    private val imageFill: Boolean? = null,
    private val filterPlusSizeImages: Boolean = false
) :
    RecyclerView.ViewHolder(parent.inflate(layout, false)) {

    /**
     * These three are looked up once while the holder is constructed; the keyed getters below call
     * getViewsList again on every use.
     */
    private val priceView: TextView? = getTextView("itemPrice")
    private val discountView: TextView? = getTextView("itemDiscount")
    private val subscriptionView: SubscriptionView? = getViewsList()["itemSubscription"] as? SubscriptionView

    /**
     * Passed to setAspectRatio on each image bind; null by default, and subclasses override it to
     * give cards a fixed shape.
     */
    protected open val cardDimenRatio: String? = null

    open fun setupProductView(product: Storefront.Product) {
        setupImage(product)
        setupView(product)
    }

    protected fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant) {
        setupImage(product, variant)
        setupView(product, variant.safePrice, variant.compareAtPrice)
    }

    protected fun setupVariantView(
        product: Storefront.Product,
        itemPrice: BigDecimal? = null,
        variantId: String? = null
    ) {
        // If no variant's raw id equals variantId, variant is null and no variant reaches
        // getImageUrl. The price comes from itemPrice alone, with no compare-at price.
        val variant = (product.variantsObjects.orEmpty().firstOrNull { variant: Storefront.ProductVariant ->
            RawIdHelper.rawId(variant) == variantId
        })

        setupImage(product, variant)
        setupView(product, itemPrice)
    }

    /**
     * The subscription and promo paths each hide the view the other one shows, so a recycled row
     * never keeps the previous item's subscription label or discount message.
     */
    protected fun updateDiscount(item: CartItem) {
        if (item.isSubscription) {
            setupSubscriptionDiscount(item)
        } else {
            setupPromoBannerDiscount(item)
        }
    }

    abstract fun getViewsList(): Map<String, View>

    private fun setupSubscriptionDiscount(item: CartItem) {
        subscriptionView?.text = itemView.context.getString(
            R.string.subscription_every,
            item.rechargeProduct?.selectedIntervalFrequency,
            item.rechargeProduct?.orderIntervalUnit.toString()
        )
        subscriptionView?.visible()

        // The block takes two non-null strings, so the compare-price display is only set when both
        // the discounted and the regular price format to currency.
        safeLet(
            item.discountedPrice?.asCurrency,
            item.price.asCurrency
        ) { discountedPrice: String, price: String ->
            priceView?.setComparePrice(discountedPrice, price)
        }

        discountView?.gone()
    }

    private fun setupPromoBannerDiscount(item: CartItem) {
        subscriptionView?.gone()

        discountView?.apply {
            if (item.discountMessage.isNullOrBlank()) {
                gone()
            } else {
                text = item.discountMessage
                visible()
            }
        }

        // Without a discounted price, the price text is left as setupView wrote it. This path
        // compares against the product's price rather than the cart item's price.
        item.discountedPrice?.let {
            safeLet(
                it.asCurrency,
                item.product.price.asCurrency
            ) { finalPrice: String, initialPrice: String ->
                priceView?.setComparePrice(finalPrice, initialPrice)
            }
        }
    }

    private fun setupView(
        product: Storefront.Product,
        variantPrice: BigDecimal? = null,
        variantComparedAtPrice: BigDecimal? = null
    ) {
        val promoConfig: PromoBannerConfig? = PromoBannerRepository.getPromoConfig(product)

        getTextView("itemName")?.text = product.filteredTitle
        // The same promo configuration feeds both the price text and the banner, so it is looked
        // up only once per bind.
        getTextView("itemPrice")?.setProductPrice(product, variantPrice, variantComparedAtPrice, promoConfig)

        setupSoldOut(product)

        setupPromoBanner(promoConfig)
    }

    private fun setupImage(
        product: Storefront.Product,
        variant: Storefront.ProductVariant? = null
    ) {
        getImageView("image")?.let {
            // The variant, when present, is passed through so the image can follow the chosen
            // variant; the requested size is fixed at 400.
            val imageUrl = product.getImageUrl(
                variant = variant,
                filterPlusSizeImages = filterPlusSizeImages,
                imageSize = 400
            )

            it.setImageScale(imageFill)
            it.setUrlWithOwner(glideManager, imageUrl)
            it.setAspectRatio(cardDimenRatio)
        }
    }

    private fun setupSoldOut(product: Storefront.Product) {
        val soldOutView: TextView? = getTextView("soldOut")
        // Sold out means no available variants; a holder without a soldOut key gets no change
        // here.
        if (product.availableVariants.isEmpty()) {
            soldOutView?.visible()
        } else {
            soldOutView?.gone()
        }
    }

    private fun setupPromoBanner(promoBannerConfig: PromoBannerConfig?) {
        getTextView("promoBanner")?.apply {
            // The banner shows only when the global flag is on and this product has a
            // configuration. Otherwise it is hidden, which clears any banner left by a recycled
            // row.
            if (BelvirexConfiguration.isPromoBannerEnabled && promoBannerConfig != null) {
                text = promoBannerConfig.text
                promoBannerConfig.textColor?.let {
                    var textColor = it

                    // Keep the text readable when it would match the banner background
                    promoBannerConfig.backgroundColor?.let { background ->
                        if (textColor == background) {
                            textColor = itemView.context.getCompatColor(R.color.white)
                        }
                    }
                    setTextColor(textColor)
                }
                promoBannerConfig.backgroundColor?.let {
                    setBackgroundColor(it)
                }
                visible()
            } else {
                gone()
            }
        }
    }

    private fun getTextView(key: String): TextView? {
        return getViewsList()[key] as? TextView
    }

    private fun getImageView(key: String): ImageView? {
        return getViewsList()[key] as? ImageView
    }
    private fun getCardView(key: String): CardView? {
        return getViewsList()[key] as? CardView
    }
}
