/*
 * Serializable value holding a label, a pair of doubles and a products link string.
 */
package co.belvirex.app.search.utils.pokos

import java.io.Serializable

data class PhotoSearchProduct(
    val label: String,
    val reference: Pair<Double, Double>,
    val productsLink: String
): Serializable
