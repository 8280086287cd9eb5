/*
 * value, image and isAvailable are aliases for label, variantImage and isAvailableForSale; writing
 * isAvailable changes isAvailableForSale.
 */
package co.belvirex.app.models

import java.io.Serializable

/**
 * One value of a product option (e.g. "Red" of "Color"), with its availability and, for colour
 * options, the image of a variant that has it.
 */
data class ProductOptionValue(
    val label: String,
    var isAvailableForSale: Boolean,
    val variantImage: String? = null
) : Serializable {

    val value: String
        get() = label

    val image: String?
        get() = variantImage

    var isAvailable: Boolean
        get() = isAvailableForSale
        set(value) {
            isAvailableForSale = value
        }

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; ProductOption sets
     * it.
     */
    var selected: Boolean = false
}
