/*
 * Declares the Retrofit GET to getresults with the api key, search term and paging as query
 * strings; startIndex and maxResults are strings, so callers format the numbers.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Searchanise product search, relative to its base url. */
interface SearchaniseService {
    @GET("getresults")
    fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") searchTerm: String,
        @Query("startIndex") startIndex: String,
        @Query("maxResults") maxResults: String
    ): Call<SearchaniseSearchResponse>
}
