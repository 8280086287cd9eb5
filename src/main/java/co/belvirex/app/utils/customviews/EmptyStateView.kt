/*
 * Shows an icon with an optional title and message taken from an EmptyStateType read from XML
 * attributes. If no type is set, the inflated layout stays invisible. The type is applied only
 * during construction, because setupView runs only from init.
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
import co.belvirex.app.utils.enums.EmptyStateType
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.visible

class EmptyStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val view: View? = LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true)

    var type: EmptyStateType? = null

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView, 0, 0)

            // The first styleable attribute, defaulting to 0, is mapped through
            // EmptyStateType.from; a null result leaves the view invisible.
            type = EmptyStateType.from(typedArray.getInt(0, 0))

            typedArray.recycle()
        }

        setupView()
    }

    private fun setupView() {
        if (type == null) {
            // Invisible rather than gone, so the view still takes up its space in the layout.
            view?.invisible()
        } else {
            view?.visible()

            type?.let { type ->
                findViewById<ImageView>(R.id.icon).setImageResource(type.imgRes)

                // The title and the message are each shown with their text only when the type
                // supplies a resource; otherwise that label is gone and takes no space.
                type.titleRes?.let { titleRes ->
                    findViewById<TextView>(R.id.noResultsLabel).visible()
                    findViewById<TextView>(R.id.noResultsLabel).text = context.getString(titleRes)
                } ?: findViewById<TextView>(R.id.noResultsLabel).gone()

                type.messageRes?.let { messageRes ->
                    findViewById<TextView>(R.id.noResultsDescriptionLabel).visible()
                    findViewById<TextView>(R.id.noResultsDescriptionLabel).text =
                            context.getString(messageRes)
                } ?: findViewById<TextView>(R.id.noResultsDescriptionLabel).gone()
            }
        }
    }
}
