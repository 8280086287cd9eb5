/*
 * Builds the contents of a Google Maps marker info window, reusing one inflated view for every
 * marker. The marker title fills the name, and the snippet is parsed as JSON into InfoWindowData
 * for the address and the favorite state. showFavorite decides whether the favorite button or the
 * pick-up button is offered.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.models.InfoWindowData
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.varunest.sparkbutton.SparkButton

internal class MapInfoWindowAdapter(layoutInflater: LayoutInflater, private val showFavorite: Boolean) :
    GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once without a parent and refilled on each getInfoContents call, so all markers
     * share this view.
     */
    private val view: View = layoutInflater.inflate(R.layout.item_map_info_window, null)

    /**
     * Returning null keeps the default window frame, and the map then asks getInfoContents for the
     * inner view.
     */
    override fun getInfoWindow(marker: Marker?): View? = null

    override fun getInfoContents(marker: Marker?): View? = view.apply {
        // If the snippet is null, Gson returns null, so the address is cleared and the favorite is
        // left unchecked.
        val infoWindowData = Gson().fromJson(marker?.snippet, InfoWindowData::class.java)

        findViewById<TextView>(R.id.name).text = marker?.title
        findViewById<TextView>(R.id.address).text = infoWindowData?.address

        val favoriteButton: SparkButton = findViewById(R.id.favoriteButton)
        if (showFavorite) {
            favoriteButton.visible()
        } else {
            favoriteButton.invisible()
        }
        favoriteButton.isChecked = infoWindowData?.isFavorited ?: false

        val pickUpButton: Button = findViewById(R.id.pickUpButton)
        pickUpButton.setDefaultRippleTint()
        // The pick-up button shows only when showFavorite is false, the opposite case from the
        // favorite button.
        pickUpButton.setVisible(showFavorite.not())
    }
}
