/*
 * Orders SisterProduct items by name, with null names sorted first; any other element type fails
 * the cast.
 */
package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.productdetails.models.SisterProduct

/**
 * Compares [SisterProduct]'s name value
 *
 **/
class SisterProductNameComparator<T : Any?> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as SisterProduct).name, (b as SisterProduct).name)
}
