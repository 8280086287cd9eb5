/*
 * Retrofit interface that POSTs a related products request as the JSON body and returns the raw
 * JSON object for the caller to parse.
 */
package co.belvirex.app.productdetails.utils.services

import co.belvirex.app.productdetails.models.RelatedProductsRequest
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Nosto GraphQL endpoint for related products.
 */
interface RelatedProductsService {
    @POST("v1/graphql")
    fun fetchRelatedProducts(@Body request: RelatedProductsRequest): Call<JsonObject>
}
