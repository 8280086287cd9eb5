/*
 * Declares the Retrofit calls for the instant search backend. One request loads initial info. Two
 * requests go to the same categories_navigation endpoint and return either filter categories or a
 * page of filtered product ids, each decoded into its own response type. Each method returns an
 * unexecuted Call, so the caller decides whether to execute or enqueue it.
 */
package co.belvirex.app.collection.utils.services

import co.belvirex.app.collection.models.responses.InstantSearchFilterCategoryResponse
import co.belvirex.app.collection.models.responses.InstantSearchFilteredProductsResponse
import co.belvirex.app.collection.models.responses.InstantSearchInitialInfoResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InstantSearchService {
    /**
     * The relative path is resolved against the base URL of the Retrofit instance that creates
     * this interface.
     */
    @GET("load")
    fun getInitialInfo(@Query(value = "l") store: String?,
                       @Query(value = "store_id") storeId: String?,
                       @Query(value = "UUID") key: String?,
                       @Query(value = "api_type") apiType: String?): Call<InstantSearchInitialInfoResponse>

    /**
     * Retrofit leaves out any query parameter whose value is null, so cdn_cache_key is sent only
     * when a caller passes a cache key.
     */
    @GET("categories_navigation")
    fun getFilterCategories(@Query(value = "facets_required") facetsRequired: Int,
                            @Query(value = "store_id") storeId: String?,
                            @Query(value = "UUID") key: String?,
                            @Query(value = "category_id") collectionId: String?,
                            @Query(value = "category_url") categoryUrl: String?,
                            @Query(value = "cdn_cache_key") cacheKey: Int? = null): Call<InstantSearchFilterCategoryResponse>

    /**
     * Same path as getFilterCategories; page_num, narrow, products_per_page and the response type
     * are what set this call apart.
     */
    @GET("categories_navigation")
    fun getFilteredProductsIds(@Query(value = "facets_required") facetsRequired: Int,
                               @Query(value = "store_id") storeId: String?,
                               @Query(value = "UUID") key: String?,
                               @Query(value = "category_id") collectionId: String?,
                               @Query(value = "page_num") pageNum: Int,
                               @Query(value = "narrow") narrow: String?,
                               @Query(value = "products_per_page") productsPerPage: Int,
                               @Query(value = "cdn_cache_key") cacheKey: Int? = null): Call<InstantSearchFilteredProductsResponse>

}
