/*
 * Inflates view_subscription into this frame and exposes its label TextView's text, seeding it
 * from the layout attribute at index 1 of button_attributes when the view is built from XML.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import co.belvirex.app.R

class SubscriptionView @JvmOverloads constructor(context: Context,
                       attrs: AttributeSet? = null,
                       defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.view_subscription, this, true)

    init {

        if (attrs != null) {
            val values = context.obtainStyledAttributes(attrs, R.styleable.button_attributes, 0, 0)
            val label = findViewById<TextView>(R.id.label)
            // Index 1 refers to the second entry of the button_attributes styleable; getString
            // yields null when the attribute is absent.
            label.text = values.getString(1)
            values.recycle()
        }
    }

    /**
     * Has no backing field: both accessors look up the label each time, so reads always reflect
     * what is shown.
     */
    var text: String
        get() {
            val label = findViewById<TextView>(R.id.label)
            return label.text.toString()
        }
        set(value) {
            val label = findViewById<TextView>(R.id.label)
            label.text = value
        }


}
