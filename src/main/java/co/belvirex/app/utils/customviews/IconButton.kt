/*
 * A horizontal icon-and-label button whose image and text come from XML attributes at
 * construction, or later from resource ids passed to setup.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import co.belvirex.app.R

class IconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.view_icon_button, this, true)

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.button_attributes, 0, 0)

            // Attribute index 1 holds the label and index 0 the icon; with no icon set, resource
            // id 0 is passed.
            findViewById<TextView>(R.id.labelTextView).text = typedArray.getString(1)
            findViewById<ImageView>(R.id.iconImageView).setImageResource(typedArray.getResourceId(0, 0))

            typedArray.recycle()
        }
    }

    /**
     * Overwrites whatever the XML attributes set; titleRes must be a valid string resource, or
     * getString throws.
     */
    fun setup(iconRes: Int, titleRes: Int) {
        findViewById<ImageView>(R.id.iconImageView).setImageResource(iconRes)
        findViewById<TextView>(R.id.labelTextView).text = context.getString(titleRes)
    }

}
