/*
 * Holds store-specific lookup tables as nested objects, read statically with no instance or
 * set-up.
 */
package co.belvirex.app.utils.constants

object StoresConstants {
    object ChubbiesConstants {
        /** Collection title to the product tag that filters it. */
        val tags: Map<String, String> = mapOf(
            "Shorts" to "shorts",
            "Swim" to "swim",
            "Shirts" to "shirts",
            "Pants" to "pants"
        )
    }
}
