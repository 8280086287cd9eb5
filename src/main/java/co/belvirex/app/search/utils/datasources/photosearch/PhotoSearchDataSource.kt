/*
 * Runs image search through the Syte integration. getProducts uploads the raw image bytes with the
 * account id and API key of the first enabled Syte integration. It turns every detected object
 * into a PhotoSearchProduct. getOffers then takes one of those products and fetches ads through
 * its products link. Integration settings are read again on every call, so nothing here is cached
 * except the URL object.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.settings.integrations.syte.SyteIntegration
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.models.syte.SyteObjectFound
import co.belvirex.app.search.utils.pokos.PhotoSearchProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.apiservices.SyteService
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

object PhotoSearchDataSource: PhotoSearchDataSourceInterface {

    /**
     * Built on first use and then reused by every getOffers call.
     */
    private val url by lazy { PhotoSearchDataSourceUrl() }

    private fun getIntegration(): SyteIntegration? {
        // Returns null when the app, its settings or an enabled Syte integration is missing; a
        // disabled one is skipped.
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find { it is SyteIntegration && it.enabled } as? SyteIntegration
    }

    override fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (offers: List<Ad>) -> Unit, error: ((error: Throwable) -> Unit)?) {
        // Uses the lazily built url client, not the Syte integration URL used by getProducts.
        RetrofitHelper.createClient(url)
            .create(SyteService::class.java)
            .getOffers(
                photoSearchProduct.productsLink
            )
            .runService( {
                success.invoke(it.ads)
            } , {
                // The error callback is optional, so a failure is dropped silently when it is
                // null.
                error?.invoke(it)
            })
    }

    override fun getProducts(product: ByteArray, success: (product: List<PhotoSearchProduct>) -> Unit, error: ((error: Throwable) -> Unit)?) {
        RetrofitHelper.createClient(IntegrationsValues.SYTE.url)
            .create(SyteService::class.java)
            .getProduct(
                RequestBody.create(MediaType.parse("text/plain"), product),
                getIntegration()?.syteCustomFields?.accountId ?: "",
                getIntegration()?.syteCustomFields?.apiKey ?: "",
            )
            .runService( {
                // The response is a map of lists; all lists are flattened into one. For example,
                // two keys holding 2 and 3 objects give 5 products.
                val products = it.map { it.value.map { it.toPhotoSearchProducts() } }.flatten()
                success.invoke(products)
            } , {
                error?.invoke(it)
            })
    }

    private fun SyteObjectFound.toPhotoSearchProducts() : PhotoSearchProduct {
        return PhotoSearchProduct(
            label = this.label,
            reference = Pair(this.center.getOrNull(0) ?: 0.0, this.center.getOrNull(1) ?: 0.0),
            productsLink = this.offers
        )
    }

    override fun getLandingImageUrl(): String? {
        return getIntegration()?.syteCustomFields?.syteImageLandingPage
    }

    override fun isEnabled(): Boolean {
        return getIntegration()?.enabled ?: false
    }
}
