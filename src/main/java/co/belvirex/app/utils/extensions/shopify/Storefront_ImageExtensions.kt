/*
 * Builds sized image URLs and flags plus-size images from their alt text or source URL.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.utils.extensions.orFalse

import com.shopify.buy3.Storefront

fun Storefront.Image.urlWithSize(size: Int): String? {
    return originalSrc?.let { urlString ->
        val lastDotIndex = urlString.lastIndexOf(".")
        // With size 100, "img/photo.jpg" becomes "img/photo_100x.jpg", the size inserted before
        // the extension.
        return urlString.replace(
            oldValue = urlString.substring(lastDotIndex),
            newValue = "_" + size + "x" + urlString.substring(lastDotIndex)
        )
    }
}

fun Storefront.Image.isPlusSize() = altText?.contains(("plus"), ignoreCase = true).orFalse() || originalSrc?.contains("plus", ignoreCase = true).orFalse()
