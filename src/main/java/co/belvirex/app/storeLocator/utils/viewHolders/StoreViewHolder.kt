/*
 * Shows one store row and forwards its taps to a StoreClickListener. The handlers are wired once
 * in init and read the storeLocator and showFavoriteIcon fields, so they act on whatever bind set
 * last. Address lines fill up to three info labels in order, skipping blank ones. The marker icon
 * depends on ShopifyStoreRepository.isUrbanPlanet().
 */
package co.belvirex.app.storeLocator.utils.viewHolders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.StoreLocator
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.utils.listeners.StoreClickListener
import co.belvirex.app.utils.extensions.doIfNotNullOrBlank
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.FavoriteButtonListener
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.varunest.sparkbutton.SparkButton

internal class StoreViewHolder(parent: ViewGroup, listener: StoreClickListener) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_store)
) {

    /**
     * Null until bind runs, and also null when bound with a null store; row and hours taps then do
     * nothing.
     */
    private var storeLocator: StoreLocator? = null
    private var showFavoriteIcon: Boolean = false
    private var showStoreHours: Boolean = false

    init {
        itemView.setOnClickListener {
            // A row tap is reported only while the favorite icon is hidden.
            if (!showFavoriteIcon) {
                storeLocator?.run { listener.onStoreClicked(this) }
            }
        }

        itemView.findViewById<SparkButton>(R.id.favoriteButton)
                .setEventListener(object : FavoriteButtonListener {
                    override fun onEvent(button: ImageView, buttonState: Boolean) {
                        // Checking reports the bound store; unchecking reports null without naming
                        // the store.
                        listener.onStoreFavorited(if (buttonState) storeLocator else null)
                    }
                })

        itemView.findViewById<TextView>(R.id.storeHoursLabel)
                .setSafeOnClickListener {
                    storeLocator?.run { listener.onStoreHoursClicked(this) }
                }
    }

    private fun setStoreLocator(value: StoreLocator?) {
        storeLocator = value
        itemView.findViewById<TextView>(R.id.nameLabel).text = storeLocator?.name
        // The block also runs for a null store, where each storeLocator?. read yields null.
        storeLocator.let { storeLocator ->
            val infoLabels = arrayListOf(
                    itemView.findViewById<TextView>(R.id.info1Label),
                    itemView.findViewById<TextView>(R.id.info2Label),
                    itemView.findViewById<TextView>(R.id.info3Label)
            )
            // Each non-blank value takes the next free label. For example, line1, a blank line2
            // and cityStateZip fill info1 and info2, and info3 is hidden below.
            setInfo(storeLocator?.line1, infoLabels)
            setInfo(storeLocator?.line2, infoLabels)
            setInfo(storeLocator?.cityStateZip, infoLabels)
            // Labels not taken by setInfo stay hidden
            infoLabels.forEach { it.invisible() }
            itemView.findViewById<TextView>(R.id.phoneNumberLabel).text = storeLocator?.phoneNumber

            // Uses ic_marker_urban_planet when isUrbanPlanet() returns true and ic_map_marker
            // otherwise, checked again on every bind.
            val imageId = if (ShopifyStoreRepository.isUrbanPlanet()) {
                R.drawable.ic_marker_urban_planet
            } else {
                R.drawable.ic_map_marker
            }
            itemView.findViewById<ImageView>(R.id.markerImageView).setImageResource(imageId)
            // orFalse makes a null flag or a null store count as not closed, which hides the
            // label.
            itemView.findViewById<TextView>(R.id.temporarilyClosedLabel).setVisible(storeLocator?.temporarilyClosed.orFalse())
        }
    }

    private fun setShowFavoriteIcon(value: Boolean) {
        // Kept in a field so the row click handler can ignore taps while the icon is shown.
        showFavoriteIcon = value
        itemView.findViewById<SparkButton>(R.id.favoriteButton).setVisible(value)
    }

    private fun setShowStoreHours(value: Boolean) {
        showStoreHours = value
        itemView.findViewById<TextView>(R.id.storeHoursLabel).setVisible(value)
    }

    /**
     * Every view part is reset here because RecyclerView reuses holders. Without setting isChecked
     * and selectedMarker, a recycled row would keep the previous store's favorite and selection
     * marks.
     */
    fun bind(
        storeLocator: StoreLocator?,
        showFavoriteIcon: Boolean,
        showStoreHours: Boolean,
        isFavoritedStore: Boolean = false,
        isSelectedStore: Boolean = false
    ) {
        setStoreLocator(storeLocator)
        setShowFavoriteIcon(showFavoriteIcon)
        setShowStoreHours(showStoreHours)
        itemView.findViewById<SparkButton>(R.id.favoriteButton).isChecked = isFavoritedStore
        itemView.findViewById<View>(R.id.selectedMarker).setVisible(isSelectedStore)
    }

    /**
     * Each call makes a new InfoLabelFiller over the same list, so labels taken by earlier calls
     * stay taken.
     */
    private fun setInfo(info: CharSequence?, infoLabels: ArrayList<TextView>) {
        info.doIfNotNullOrBlank(InfoLabelFiller(infoLabels))
    }
}
