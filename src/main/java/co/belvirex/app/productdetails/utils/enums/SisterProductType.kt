/*
 * Sister product variants, each tied to a metafield key and a display name resource, with lookups
 * from either back to the variant.
 */
package co.belvirex.app.productdetails.utils.enums

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository

enum class SisterProductType(
    val metafieldKey: String,
    val nameRes: Int
) {
    PLUS("plus_link", R.string.plus),
    MISSES("misses_link", R.string.misses),
    PETITE("petite_link", R.string.petite);

    companion object {
        private val metafieldKeyToTypeMap = values().associateBy { it.metafieldKey }
        /**
         * Names are resolved once, when the companion first loads; an unknown name or key returns
         * null.
         */
        private val nameToTypeMap = values().associateBy { ResourceRepository.getString(it.nameRes) }

        fun fromMetafieldKey(metafieldKey: String) = metafieldKeyToTypeMap[metafieldKey]

        fun fromName(name: String) = nameToTypeMap[name]
    }
}
