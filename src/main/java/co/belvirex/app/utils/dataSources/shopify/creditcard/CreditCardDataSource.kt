package co.belvirex.app.utils.dataSources.shopify.creditcard

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.pokos.CreditCard

import com.google.gson.Gson
import com.google.gson.JsonObject

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import java.io.IOException

/**
 * Stores card details in the shop's card vault (its URL comes with the shop's payment settings) and
 * answers the vault id the checkout is completed with.
 */
object CreditCardDataSource {

    private val client by lazy { OkHttpClient() }
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    fun vaultCreditCard(
        card: CreditCard,
        success: (vaultId: String) -> Unit,
        failure: (Exception) -> Unit
    ): CancellableRequest? {
        val vaultUrl = BelvirexConfiguration.shop?.paymentSettings?.cardVaultUrl
        if (vaultUrl.isNullOrBlank()) {
            failure(Exception("Card vault not available"))
            return null
        }

        val body = JsonObject().apply {
            add("credit_card", JsonObject().apply {
                addProperty("number", card.cardNumber)
                addProperty("first_name", card.firstName)
                addProperty("last_name", card.lastName)
                addProperty("month", card.expMonth)
                addProperty("year", card.expYear)
                addProperty("verification_value", card.cvv)
            })
        }
        val request = Request.Builder()
            .url(vaultUrl)
            .post(RequestBody.create(JSON, body.toString()))
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled) failure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val vaultId = try {
                        Gson().fromJson(it.body()?.string(), JsonObject::class.java)?.get("id")?.asString
                    } catch (e: Exception) {
                        null
                    }
                    if (it.isSuccessful && vaultId != null) {
                        success(vaultId)
                    } else {
                        failure(Exception("Card vault refused the card (${it.code()})"))
                    }
                }
            }
        })
        return object : CancellableRequest {
            override fun cancel() {
                call.cancel()
            }
        }
    }
}
