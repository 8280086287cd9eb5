/*
 * Shows up to three spinners, one per product option, and reports the chosen values as Storefront
 * selected options. The first bind builds the option-to-spinner pairs and their adapters, hides
 * unused rows, then sets each spinner's start position and selection listener. Later binds keep
 * those spinners, only swap adapter data and resync the Color spinner. Every selection change
 * rebuilds the full selection list from all spinners and sends it to the listener passed to bind.
 */
package co.belvirex.app.productdetails.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.utils.adapters.ProductOptionAdapter
import co.belvirex.app.productdetails.utils.listeners.ProductOptionsSelectionListener
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.orZero
import co.belvirex.app.utils.listeners.SimpleOnItemSelectedListener
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

internal class ProductOptionsSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Start position given to each spinner before its option's own selection index is applied;
     * nothing in this class changes it from 0.
     */
    private var initialPosition = 0
    private var listener: ProductOptionsSelectionListener? = null
    /**
     * With attachToRoot true, inflate returns this FrameLayout itself, so hiding view hides the
     * whole selector.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.view_product_options_selector, this, true)

    /**
     * Each option paired with the spinner that shows it, in option order; it stays empty until a
     * bind with one to three options, and refreshSpinnersData relies on this index order.
     */
    private var productOptionsSpinners: List<Pair<ProductOption, Spinner>> = emptyList()

    fun bind(productOptions: List<ProductOption>, listener: ProductOptionsSelectionListener) {
        val glide = Glide.with(this)
        this.listener = listener
        // Spinners already built are reused so their listeners stay attached; a bind with zero
        // options leaves this list empty, so the next bind takes the build path again.
        if (productOptionsSpinners.isNotEmpty()) {
            refreshSpinnersData(productOptions)
            updateColorDropdownSelectedItem(productOptions)
        } else {
            view.visibility = View.VISIBLE
            // Only sizes one to three get spinners, and the rows beyond the option count are
            // hidden.
            when (productOptions.size) {
                0 -> view.gone()
                1 -> {
                    productOptionsSpinners =
                        listOf(
                            productOptions[0] to findViewById(R.id.firstProductOptionSpinner),
                        )
                    (findViewById(R.id.firstProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[0], context, glide)
                    (findViewById(R.id.secondProductOptionLayout) as LinearLayout).gone()
                    (findViewById(R.id.thirdProductOptionLayout) as LinearLayout).gone()
                }
                2 -> {
                    (findViewById(R.id.firstProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[0], context, glide)
                    (findViewById(R.id.secondProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[1], context, glide)
                    productOptionsSpinners =
                        listOf(
                            productOptions[0] to findViewById(R.id.firstProductOptionSpinner),
                            productOptions[1] to findViewById(R.id.secondProductOptionSpinner),
                        )

                    (findViewById(R.id.thirdProductOptionLayout) as LinearLayout).gone()
                }
                3 -> {
                    (findViewById(R.id.firstProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[0], context, glide)
                    (findViewById(R.id.secondProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[1], context, glide)
                    (findViewById(R.id.thirdProductOptionSpinner) as Spinner).adapter = ProductOptionAdapter(productOptions[2], context, glide)
                    productOptionsSpinners =
                        listOf(
                            productOptions[0] to findViewById(R.id.firstProductOptionSpinner),
                            productOptions[1] to findViewById(R.id.secondProductOptionSpinner),
                            productOptions[2] to findViewById(R.id.thirdProductOptionSpinner),
                        )
                }
            }
            // Runs after the pairs exist, since it walks them to attach selections and listeners.
            setupOptionSpinners()
        }
    }

    fun performClick(productOption: ProductOption) {
        // Matches by option name; if no spinner matches, nothing opens.
        productOptionsSpinners.find { it.first.name == productOption.name }?.second?.performClick()
    }

    private fun setupOptionSpinners() {
        productOptionsSpinners.forEach {
            val (productOption, spinner) = it
            setupListener(spinner, productOption.selectionIndex)
            // An option with one value or none has nothing to choose, so its spinner is disabled
            // and its dropdown background removed.
            if (productOption.values.size <= 1) {
                spinner.isEnabled = false
                spinner.background = null
            }
        }
    }

    private fun setupListener(spinner: Spinner, initialIndex: Int?) {
        // Positions are set with animate false before the listener is attached; a null
        // initialIndex leaves the spinner at initialPosition.
        spinner.setSelection(initialPosition, false)
        val itemListener =
            SimpleOnItemSelectedListener {
                // Sends the whole current selection from all spinners, not just the one that
                // changed.
                listener?.onSelectedOptionsUpdated(getSelectedOptions())
            }
        initialIndex?.let {
            spinner.setSelection(getItemPositionInAdapter(spinner, it), false)
        }

        spinner.onItemSelectedListener = itemListener
    }

    /**
     * Adds one entry per spinner whose selected item is a ProductOptionValue; if that option's
     * name is null, the entry is still added with name and value unset.
     */
    private fun getSelectedOptions(): ArrayList<Storefront.SelectedOption> {
        val result = arrayListOf<Storefront.SelectedOption>()
        productOptionsSpinners.forEach {
            val (productOption, spinner) = it
            (spinner.selectedItem as? ProductOptionValue)?.let { productOptionValue ->
                result.add(
                    Storefront.SelectedOption().apply {
                        productOption.name?.let { name ->
                            this.name = name
                            this.value = productOptionValue.value
                        }
                    },
                )
            }
        }
        return result
    }

    private fun updateColorDropdownSelectedItem(productOptions: List<ProductOption>) {
        // Only the option named exactly "Color" is resynced; the other spinners keep their current
        // selection across binds.
        val colorDropdown = productOptionsSpinners.find { it.first.name == "Color" }?.second
        val colorSelectionIndex = productOptions.firstOrNull { it.name == "Color" }?.selectionIndex
        colorSelectionIndex?.let {
            val position = getItemPositionInAdapter(colorDropdown, it)
            // Set only on a change: each set notifies the item listener, whose update binds these
            // spinners again.
            if (colorDropdown?.selectedItemPosition != position) colorDropdown?.setSelection(position)
        }
    }

    private fun refreshSpinnersData(productOptions: List<ProductOption>) {
        val productOptionsSpinnersNew = mutableListOf<Pair<ProductOption, Spinner>>()
        // Replaces data by index, so productOptions needs at least as many entries as there are
        // spinners, and extra options are ignored: with two spinners and three options, options 0
        // and 1 are used and option 2 is dropped.
        productOptionsSpinners.forEachIndexed { index, pair ->
            val spinner = pair.second
            (spinner.adapter as? ProductOptionAdapter)?.updateData(productOptions[index])
            productOptionsSpinnersNew.add(productOptions[index] to spinner)
        }
        productOptionsSpinners = productOptionsSpinnersNew
    }

    /**
     * Converts an option's selectionIndex into that adapter's position via
     * getOptionAdapterPosition; a missing spinner or an adapter that is not a ProductOptionAdapter
     * gives null, which goes through orZero.
     */
    private fun getItemPositionInAdapter(spinner: Spinner?, defaultIndex: Int): Int {
        return (spinner?.adapter as? ProductOptionAdapter)?.getOptionAdapterPosition(defaultIndex).orZero()
    }
}
