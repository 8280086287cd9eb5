/*
 * Parses a VIEW intent's data URI once, during construction, into a product handle with an
 * optional variant, a collection handle, or a plain web URL. The three are exclusive, with product
 * checked first. Every property is null or false for other actions or when the intent has no data.
 * Properties are computed in declaration order, and each reads the ones above it.
 */
package co.belvirex.app.utils.helpers

import android.content.Intent
import android.net.Uri

/**
 * Reads the link an intent opened the app with (the manifest's VIEW filters): a product
 * (…/products/<handle>?variant=<id>), a collection (…/collections/<handle>) or any other web
 * page. Links come as store web URLs or as belvirex://products/<handle>.
 */
class DeepLinkHelper(intent: Intent) {

    companion object {
        const val APP_SCHEME = "belvirex"
        private const val PRODUCTS = "products"
        private const val COLLECTIONS = "collections"
        private const val VARIANT = "variant"
    }

    /**
     * Any action other than ACTION_VIEW yields null, which empties every property below.
     */
    private val uri: Uri? = intent.data.takeIf { intent.action == Intent.ACTION_VIEW }

    /** Path segments; for the app's own scheme the host is the first one. */
    private val segments: List<String> = uri?.let {
        if (it.scheme == APP_SCHEME) listOfNotNull(it.host) + it.pathSegments else it.pathSegments
    } ?: emptyList()

    /**
     * Uses the first occurrence of the name; a name in the last position or followed by a blank
     * segment gives null.
     */
    private fun segmentAfter(name: String): String? =
        segments.indexOf(name).takeIf { it >= 0 }?.let { segments.getOrNull(it + 1) }?.takeIf { it.isNotBlank() }

    val productHandle: String? = segmentAfter(PRODUCTS)

    /**
     * Read only for product links, so a variant query on any other link is ignored.
     */
    val productVariant: String? = productHandle?.let { uri?.getQueryParameter(VARIANT) }

    val isProduct: Boolean = productHandle != null

    /**
     * A path holding both segments, e.g. /collections/c/products/p, counts only as a product.
     */
    val collectionHandle: String? = if (isProduct) null else segmentAfter(COLLECTIONS)

    val isCollection: Boolean = collectionHandle != null

    /** The link itself, for a web page that is neither a product nor a collection. */
    val url: String? = uri?.takeIf { !isProduct && !isCollection && (it.scheme == "http" || it.scheme == "https") }
        ?.toString()

    /**
     * A url with no host is still reported in url but is not valid.
     */
    val isValidUrl: Boolean = url != null && !uri?.host.isNullOrBlank()
}
