package co.belvirex.app.productdetails.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setUrlWithOwner

import com.bumptech.glide.RequestManager

/**
 * A [android.widget.Spinner]/[ArrayAdapter] wrapper that retrieves the available product option values
 * and handles their dynamic styling, including option values that are out of stock.
 */
internal class ProductOptionAdapter(
    private var productOption: ProductOption,
    context: Context,
    private val glideManager: RequestManager
) :
    ArrayAdapter<ProductOptionValue>(context, R.layout.item_variant_spinner, productOption.values) {

    /**
     * One extra row at spinnerNamePosition (0) holds the option name, so every value sits one
     * position after its index in productOption.values.
     */
    private val titleCount: Int = 1
    private var spinnerNamePosition: Int = 0

    /**
     * Updates the [productOption] and triggers an internal re-draw via [notifyDataSetChanged]
     */
    fun updateData(productOption: ProductOption) {
        // The base ArrayAdapter keeps the list passed at construction; getCount, getItem and the
        // views read productOption directly, so they follow the new option.
        this.productOption = productOption
        notifyDataSetChanged()
    }

    /**
     * Including [spinnerNamePosition], the size of the product option list
     */
    override fun getCount(): Int = productOption.values.size + titleCount

    /**
     * A null-value is returned when the [position] is equal to [spinnerNamePosition]
     * to avoid [productOption.values] triggering an [IndexOutOfBoundsException]
     */
    override fun getItem(position: Int): ProductOptionValue? =
        if (isName(position)) {
            null
        } else {
            // Adapter position 3 maps to values index 2; getOrNull gives null instead of throwing
            // past the end.
            productOption.values.getOrNull(position - 1)
        }

    /**
     * Retrieves the adapter item position of a product option by accounting for [spinnerNamePosition]
     */
    fun getOptionAdapterPosition(position: Int): Int = position + titleCount

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (parent.inflate(R.layout.item_variant_selected) as TextView).apply {
            // The closed spinner shows the option name at position 0 and the chosen value
            // otherwise.
            text = if (isName(position)) {
                productOption.name
            } else {
                productOption.values.getOrNull(getOptionListPosition(position))?.value
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (isName(position)) {
            // The name row is replaced by a gone placeholder so it does not appear as a selectable
            // entry in the dropdown.
            View(context).apply { gone() }
        } else {
            getItemDropDownView(parent, getOptionListPosition(position))
        }
    }

    private fun isName(position: Int): Boolean {
        return position == spinnerNamePosition
    }

    private fun getItemDropDownView(parent: ViewGroup, position: Int): View {
        return parent.inflate(R.layout.item_variant_spinner).apply {
            val imageView = findViewById<ImageView>(R.id.optionImageView)
            val textView = findViewById<TextView>(R.id.optionTextView)
            // Indexes directly, so position must already be a values index, not an adapter
            // position.
            val productOptionValue = productOption.values[position]
            when {
                // The image is hidden when there is no URL rather than loading an empty one.
                productOptionValue.image.isNullOrEmpty() -> imageView?.gone()
                else -> imageView?.setUrlWithOwner(glideManager, productOptionValue.image)
            }
            textView?.text = productOptionValue.value
            // Unavailable values stay listed but are greyed out; available values keep the
            // layout's default colour.
            if (!productOptionValue.isAvailable)
                textView?.setTextColor(ContextCompat.getColor(context, co.belvirex.app.R.color.grey))
        }
    }

    /**
     * The position of a product option is equivalent to its position in [productOption.values]
     * subtracted by the adapter's overall [titleCount].
     */
    private fun getOptionListPosition(adapterPosition: Int): Int {
        return adapterPosition - titleCount
    }
}
