/*
 * Puts one center-cropped ImageView over the whole CardView, so the card's rounded corners and
 * elevation frame the picture.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder

/** A rounded card showing the image at [url]. */
class CardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    var url: String? = null
        set(value) {
            field = value
            // Each assignment reloads the image, even when the url is unchanged, without a
            // placeholder image.
            imageView.setUrlWithOwnerNoPlaceholder(context, value)
        }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
