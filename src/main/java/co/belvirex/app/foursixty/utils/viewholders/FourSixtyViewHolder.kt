/*
 * Shows one four-sixty post image in a RecyclerView row, with pulsing product markers over it and
 * a popup for a chosen product. bind stores the model, loads the image, then clears and rebuilds
 * the markers. Marker positions need the image's pixel width, which comes from a second Glide
 * request, so each link's scaledCenter is filled in asynchronously, and only after that can
 * markers and popups be placed. A tap on the image either takes the closing path or opens the
 * popup for the link nearest the tap, and attaching the row to a window schedules the first link's
 * popup. isShowingPopup is the flag shared by these paths.
 */
package co.belvirex.app.foursixty.utils.viewholders

import android.graphics.BitmapFactory
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.foursixty.R
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.foursixty.utils.sealeds.FourSixtyItem
import co.belvirex.app.models.foursixty.FourSixtyLink
import co.belvirex.app.models.foursixty.FourSixtyModel
import co.belvirex.app.models.foursixty.FourSixtyProduct
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.extensions.findClosestPointIndex
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.onViewAttachedToWindow
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.extensions.screenWidth
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.extensions.setOnSimpleTouchPositionListener
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.glide.BitmapOptionsCustomTarget
import co.belvirex.app.utils.helpers.DimensionHelper
import co.belvirex.app.utils.helpers.safeLet

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.item_four_sixty.view.*

class FourSixtyViewHolder(
    parent: ViewGroup,
    private val glideManager: RequestManager,
    private val listener: FourSixtyListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_four_sixty)) {

    // Marker side length in pixels, from 60 dp at the device density; markers are centered on a
    // link point, hence the half size below.
    private val markerSize = DimensionHelper.convertDpToPixel(60.0f, itemView.context).toInt()
    private val markerSizeHalf = markerSize / 2
    // Wait in milliseconds before a scheduled popup is drawn, passed to postDelayed in
    // showProductPopup.
    private var defaultDelay = 1000L
    // Set in bind and read by the touch handler, showPopup and the image-size callback; null until
    // the first bind.
    private var model: FourSixtyModel? = null

    // Set true as soon as a popup is scheduled, before it appears, and cleared only by a tap on
    // the image.
    private var isShowingPopup: Boolean = false

    init {
        itemView.apply {

            // Runs on every attach, including reattach after scrolling; if the first link has no
            // computed center yet, nothing is shown.
            onViewAttachedToWindow {
                showPopup()
            }

            // The tap point is compared with scaledCenter values, which are in the same pixel
            // space as the marker margins.
            fourSixtyImage.setOnSimpleTouchPositionListener { clickedPoint ->
                if (isShowingPopup) {
                    popup.toggleVisibility()
                    isShowingPopup = false
                } else {
                    // Links without a computed center are left out of the nearest-point search.
                    model?.links?.let { links ->
                        showPopup(clickedPoint.findClosestPointIndex(links.mapNotNull { it.scaledCenter }))
                    }
                }
            }
        }
    }

    // The model must be stored before setupAnchors, because the image-size callback compares
    // against it to discard results from an earlier bind.
    fun bind(item: FourSixtyItem.Model) {
        model = item.model
        itemView.fourSixtyImage.apply {
            // A null multiplier falls back to 1.0.
            setMultiplier(item.multiplier?: 1.0f)
            setImageScale()
            setUrlWithOwner(glideManager, item.model.mainImageUrl)
        }

        setupAnchors(item.model)
    }

    private fun setupAnchors(model: FourSixtyModel) {
        // Clears markers left by a previous bind before the new ones arrive asynchronously.
        itemView.anchorsLayout.removeAllViews()
        if (model.links.isNotEmpty()) {
            addAnchors(model)
        }
    }

    private fun addAnchors(model: FourSixtyModel) {
        // Asks only for the decoded bitmap options of the same image, skipping the memory cache
        // and keeping the source data on disk, to learn its pixel width; the callback returns
        // early if the holder has since been bound to another model.
        glideManager
            .`as`(BitmapFactory.Options::class.java)
            .apply(
                RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
            .load(model.mainImageUrl)
            .into(
                BitmapOptionsCustomTarget { optionResource ->
                    if (this@FourSixtyViewHolder.model !== model) return@BitmapOptionsCustomTarget

                    val screenWidth = itemView.screenWidth

                    // Each link's center is scaled from image pixels to screen pixels and stored
                    // on the link itself, where the touch handler and popups read it.
                    model.links.forEach {
                        // Both ratios are screen width over image width because the image is shown
                        // at screen width with its own proportions; a 1080 px screen over a 540×720
                        // image gives 2.0 for both. A zero decoded width gives an infinite ratio.
                        val scaleRatioWidth = screenWidth.toFloat() / optionResource.outWidth
                        val scaledRatioHeight = screenWidth.toFloat() / optionResource.outWidth
                        val xCenter = it.x.orZero() * scaleRatioWidth
                        val yCenter = it.y.orZero() * scaledRatioHeight
                        it.scaledCenter = Point(xCenter.toInt(),yCenter.toInt())

                        // Markers are added in link order.
                        addAnchor(it)
                    }
                }
            )
    }

    // Skips a link unless both coordinates of its scaled center are present.
    private fun addAnchor(link: FourSixtyLink){
        itemView.anchorsLayout.apply {
            val context = context
            safeLet(link.scaledCenter?.x, link.scaledCenter?.y) { x, y ->
                val productMarker = ProductMarkerView(context)
                productMarker.apply {
                    productMarker.run {
                        itemView.anchorsLayout.addView(this, 0)
                        // Relies on anchorsLayout being a RelativeLayout, so that addView gives
                        // the marker RelativeLayout params.
                        val params = layoutParams as RelativeLayout.LayoutParams
                        // Offsets by half the marker size so the marker is centered on the point;
                        // with a 150 px marker, a center of (300, 400) gives top-left margins of
                        // (225, 325).
                        params.setMargins(x - markerSizeHalf, y - markerSizeHalf, 0, 0)
                        params.width = markerSize
                        params.height = markerSize
                        layoutParams = params

                        // Tapping a marker schedules its product's popup.
                        productMarker.setSafeOnClickListener {
                            showProductPopup(link)
                        }

                        bringToFront()
                        startAnimation()
                    }
                }
            }
        }
    }

    // Inflates a fresh popup body on each call; a missing image URL, name or price becomes empty,
    // and a tap on the body reports the product to the listener.
    internal fun makeEmbeddedPopupContent(product: FourSixtyProduct): View {
        val popupContent: View = LayoutInflater.from(itemView.context).inflate(R.layout.view_embedded_popup_content, null)

        (popupContent.findViewById(R.id.imageView) as ImageView)
            .setUrlWithOwner(itemView.context, product.imageUrl.orEmpty())

        (popupContent.findViewById(R.id.productNameLabel) as TextView).text =
            product.name.orEmpty()

        (popupContent.findViewById(R.id.productPriceLabel) as TextView).text =
            product.price?.toBigDecimal()?.getAsCurrency().orEmpty()

        popupContent.setSafeOnClickListener {
            listener.onProductClicked(product)
        }

        return popupContent
    }

    // The index defaults to the first link; with no model or an out-of-range index, nothing is
    // shown.
    internal fun showPopup(index: Int = 0) {
        model?.links?.getOrNull(index)?.let {
            showProductPopup(it)
        }
    }

    // Does nothing unless the link has both a computed center and a product.
    internal fun showProductPopup(link: FourSixtyLink){
        val markerCenter = link.scaledCenter
        val product = link.product
        if (markerCenter != null && product != null) {
            itemView.apply {
                // The row's width and height are read when the delayed runnable runs, after
                // layout, not when it is scheduled.
                postDelayed(object : Runnable {
                    override fun run() {
                        popup.show(
                            windowWidth = width,
                            windowHeight = height,
                            position = markerCenter,
                            iconCenterIntrusion = markerSizeHalf, // center of icon
                            content = makeEmbeddedPopupContent(product)
                        )
                    }
                }, defaultDelay)

                // The flag is set right away, so a tap during the delay takes the closing branch.
                isShowingPopup = true
            }
        }
    }
}
