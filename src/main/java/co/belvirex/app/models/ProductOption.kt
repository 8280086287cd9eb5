/*
 * Holds an option's values and which one is selected; setSelectedValue keeps each value's selected
 * flag in step with selectionIndex.
 */
package co.belvirex.app.models

import java.io.Serializable

/**
 * A product option (e.g. "Size") with its values; selectionIndex points into values, null when
 * nothing is selected.
 */
data class ProductOption(
    val name: String?,
    val values: List<ProductOptionValue>,
    var selectionIndex: Int?
) : Serializable {

    /**
     * Also null when the index is out of range.
     */
    fun getSelectedValue(): String? = selectionIndex?.let { values.getOrNull(it)?.value }

    fun setSelectedValue(optionValue: ProductOptionValue) {
        // Matches by value text; an unknown value clears the selection and every flag.
        selectionIndex = values.indexOfFirst { it.value == optionValue.value }.takeIf { it >= 0 }
        values.forEachIndexed { index, value -> value.selected = index == selectionIndex }
    }

    /**
     * Shopify gives products without options a single "Title" option whose value is "Default Title".
     */
    fun containsDefaultTitle(): Boolean = values.any { it.value.contains(DEFAULT_TITLE) }

    companion object {
        private const val DEFAULT_TITLE = "Default Title"
    }
}
