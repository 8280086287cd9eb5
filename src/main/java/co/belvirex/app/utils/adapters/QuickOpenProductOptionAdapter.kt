/*
 * Builds the option rows of the quick product sheet in code, without a layout file. Each row is a
 * bold title above a horizontally scrolling line of value labels. Setting productOptions redraws
 * the list. Each bind throws away and rebuilds that row's value labels, so their look always
 * follows the latest option data. Taps go to the view model, through a separate call for available
 * and unavailable values.
 */
package co.belvirex.app.utils.adapters

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductViewModel
import co.belvirex.app.utils.extensions.getCompatColor
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.helpers.DimensionHelper

/**
 * The options of the quick product sheet: per option its name and a row of values. Unavailable
 * values are struck through; tapping one looks for an available variant that has it.
 */
class QuickOpenProductOptionAdapter(private val viewModel: QuickOpenProductViewModel) :
    RecyclerView.Adapter<QuickOpenProductOptionAdapter.OptionViewHolder>() {

    /**
     * Every assignment redraws all rows, even one that sets an equal list.
     */
    var productOptions: List<ProductOption> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val context = parent.context
        // 8 dp in pixels, for example 16 px at density 2. toInt drops any fraction.
        val padding = DimensionHelper.convertDpToPixel(8f, context).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            // RecyclerView needs its own LayoutParams on a row root. Full width with wrapped
            // height lets each row be as tall as its content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
        val values = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(title)
        // The values line sits in a HorizontalScrollView, so an option with many values scrolls
        // instead of being clipped.
        root.addView(HorizontalScrollView(context).apply { addView(values) })
        return OptionViewHolder(root, title, values)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = holder.bind(productOptions[position])

    override fun getItemCount(): Int = productOptions.size

    inner class OptionViewHolder(root: LinearLayout, private val title: TextView, private val values: LinearLayout) :
        RecyclerView.ViewHolder(root) {

        fun bind(option: ProductOption) {
            title.text = option.name.orEmpty()
            // A recycled holder still has the previous option's labels. Without removing them
            // first, the new values would be appended after the old ones.
            values.removeAllViews()
            option.values.forEach { value -> values.addView(valueView(option, value)) }
        }

        private fun valueView(option: ProductOption, value: ProductOptionValue): TextView {
            val context = itemView.context
            // The padding is 12 dp at the sides and half that at top and bottom. For example,
            // density 2 gives 24 px sides and 12 px top and bottom.
            val padding = DimensionHelper.convertDpToPixel(12f, context).toInt()
            return TextView(context).apply {
                text = value.value
                gravity = Gravity.CENTER
                setPadding(padding, padding / 2, padding, padding / 2)
                // The and with the inverted flag clears only the strike-through bit, and the or
                // sets only that bit. The other paint flags are kept.
                paintFlags = if (value.isAvailable) paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() else paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setTextColor(context.getCompatColor(if (value.selected) R.color.colorPrimary else R.color.price_gray))
                // Only selected values are made bold. Labels are rebuilt on every bind, so no
                // earlier bold carries over to an unselected value.
                if (value.selected) setTypeface(typeface, Typeface.BOLD)
                setSafeOnClickListener {
                    // option and value are captured when the label is built, so a tap reports the
                    // option and value that this label shows.
                    if (value.isAvailable) viewModel.onProductOptionValueClicked(option, value)
                    else viewModel.onUnavailableOptionValueClicked(option, value)
                }
            }
        }
    }
}
