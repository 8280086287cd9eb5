/*
 * Defines a contract for image search sources. getProducts finds products in the image bytes and
 * getOffers fetches ads for one of them. Results arrive through callbacks, and the error callback
 * is optional.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.search.utils.pokos.PhotoSearchProduct

interface PhotoSearchDataSourceInterface {
    fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (ads: List<Ad>) -> Unit, error: ((error: Throwable) -> Unit)?)
    fun getProducts(product: ByteArray, success: (product: List<PhotoSearchProduct>) -> Unit, error: ((error: Throwable) -> Unit)?)
    fun getLandingImageUrl(): String?
    fun isEnabled(): Boolean
}
