/*
 * Compound view whose three state setters store a value and then call updateViews, which
 * recomputes every button from the stored state. Because of this the settings can arrive in any
 * order. Click listeners are attached straight to the inflated child views and do not depend on
 * that state.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.utils.extensions.setSafeOnClickListener

/**
 * The product screen's buying row: add to bag (with Google Pay), or notify when available, or a
 * disabled "sold out" button.
 */
class AddToBagSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These fields must stay above the init block, because updateViews runs from init and reads
     * them.
     */
    private var isGooglePayEnabled = false
    private var availability = ProductAvailabilityType.AVAILABLE
    @StringRes
    private var addToCartTextRes: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_add_to_bag_section, this, true)
        updateViews()
    }

    /**
     * Each getter looks its view up on every access, so they work once init has inflated the
     * layout.
     */
    private val addToBagButton: TextView get() = findViewById(R.id.addToBagButton)
    private val googlePayButton: View get() = findViewById(R.id.googlePayButton)
    private val notifyTextView: View get() = findViewById(R.id.notifyTextView)
    private val notifyWhenAvailableButton: View get() = findViewById(R.id.notifyWhenAvailableButton)

    fun setAddToBagClickListener(listener: () -> Unit) {
        addToBagButton.setSafeOnClickListener { listener() }
    }

    fun setGooglePayButtonClickListener(listener: () -> Unit) {
        googlePayButton.setSafeOnClickListener { listener() }
    }

    fun setNotifyWhenAvailableClickListener(listener: () -> Unit) {
        notifyWhenAvailableButton.setSafeOnClickListener { listener() }
    }

    fun setAddToCartButtonText(@StringRes textRes: Int) {
        addToCartTextRes = textRes
        updateViews()
    }

    fun setGooglePayButtonVisibility(isVisible: Boolean) {
        isGooglePayEnabled = isVisible
        updateViews()
    }

    fun setProductAvailability(type: ProductAvailabilityType) {
        availability = type
        updateViews()
    }

    private fun updateViews() {
        val isAvailable = availability == ProductAvailabilityType.AVAILABLE
        val isNotify = availability == ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE
        // AVAILABLE shows an enabled add button with the custom text, plus Google Pay if it is
        // enabled. NOTIFY_WHEN_AVAILABLE hides both buttons and shows the notify text and button.
        // OUT_OF_STOCK shows only a disabled sold-out button.
        addToBagButton.visibility = if (isNotify) View.GONE else View.VISIBLE
        addToBagButton.isEnabled = isAvailable
        if (isAvailable) {
            // With no custom text set, the button keeps whatever text it already has.
            addToCartTextRes?.let(addToBagButton::setText)
        } else {
            addToBagButton.setText(co.belvirex.app.R.string.sold_out)
        }
        // Google Pay needs both availability and the flag; e.g. OUT_OF_STOCK with the flag on
        // still hides it.
        googlePayButton.visibility = if (isAvailable && isGooglePayEnabled) View.VISIBLE else View.GONE
        notifyTextView.visibility = if (isNotify) View.VISIBLE else View.GONE
        notifyWhenAvailableButton.visibility = if (isNotify) View.VISIBLE else View.GONE
    }
}
