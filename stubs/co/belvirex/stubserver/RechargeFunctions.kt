// Stand-in for the Recharge subscription service behind the Parse cloud functions
// integrations_recharge_* (customer, charges and subscriptions, addresses, products with interval
// options). Data from stubs/server/recharge/recharge.json; changes are kept in memory for the run.
// getCustomer takes the Shopify customer access token, finds the customer's email through the
// Storefront stand-in, and hands out a Recharge token that the other functions take (and getCustomer
// takes again).
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.shopify.buy3.Storefront
import com.shopify.buy3.server.StorefrontServer
import java.io.File
import java.util.UUID

object RechargeFunctions {

    private const val NOT_A_CUSTOMER = "Not a ReCharge Customer"

    private var data: JsonObject? = null
    private val tokens = HashMap<String, Int>()

    fun register(parse: ParseStub) {
        fun function(name: String, handler: (CloudCall) -> JsonElement) =
            parse.function("integrations_recharge_$name") { call -> synchronized(this) { handler(call) } }

        function("getCustomer") { call ->
            // The app keeps the token it was given in place of the Shopify one, and sends it again on a refresh.
            call.params.text("token")?.takeIf { it in tokens }?.let { return@function JsonPrimitive(it) }
            val email = shopifyEmail(parse, call.params.text("appId"), call.params.text("token"))
            val customer = table("customers").firstOrNull { it.text("email").equals(email, ignoreCase = true) }
                ?: return@function JsonPrimitive(NOT_A_CUSTOMER)
            val token = "rc_" + UUID.randomUUID().toString().replace("-", "")
            tokens[token] = customer["id"].asInt
            JsonPrimitive(token)
        }
        function("getChargesAndSubscriptions") { call ->
            val customerId = customer(call)
            JsonObject().apply {
                add("subscriptions", JsonArray().apply { subscriptionsOf(customerId).forEach { add(withCharges(it)) } })
                add("charges", owned("charges", customerId))
            }
        }
        function("getCharges") { call -> owned("charges", customer(call)) }
        function("getAddresses") { call -> owned("addresses", customer(call)) }
        function("getProducts") { call ->
            data().getAsJsonObject("products").getAsJsonArray(call.params.text("appId") ?: "")?.deepCopy() ?: JsonArray()
        }
        function("updateSubscription") { call ->
            val customerId = customer(call)
            val changes = call.params.getAsJsonObject("subscription") ?: fail("subscription is required")
            val subscription = subscription(customerId, changes["id"]?.asInt)
            changes["quantity"]?.takeIf { !it.isJsonNull }?.asInt?.let { quantity ->
                if (quantity < 1) fail("Quantity must be at least 1")
                subscription.addProperty("quantity", quantity)
            }
            changes["order_interval_frequency"]?.takeIf { !it.isJsonNull }?.asInt?.let { frequency ->
                val options = product(call.params.text("appId"), subscription.text("shopify_product_id"))
                    ?.getAsJsonArray("order_interval_frequency_options")?.map { it.asInt }
                if (options != null && frequency !in options) fail("Frequency $frequency is not offered for this product")
                subscription.addProperty("order_interval_frequency", frequency)
                subscription.addProperty("charge_interval_frequency", frequency)
            }
            withCharges(subscription)
        }
        function("updateSubscriptionAddress") { call ->
            val customerId = customer(call)
            val subscription = subscription(customerId, call.params["subscriptionId"]?.asInt)
            val addressId = call.params["addressId"]?.asInt
            if (owned("addresses", customerId).none { it.asJsonObject["id"].asInt == addressId }) fail("Address not found")
            subscription.addProperty("address_id", addressId)
            withCharges(subscription)
        }
        function("activateSubscription") { call -> setStatus(customer(call), call.params["subscriptionId"]?.asInt, "ACTIVE") }
        function("deactivateSubscription") { call -> setStatus(customer(call), call.params["subscriptionId"]?.asInt, "CANCELLED") }
        function("skipCharge") { call -> setChargeStatus(call, from = "QUEUED", to = "SKIPPED") }
        function("unskipCharge") { call -> setChargeStatus(call, from = "SKIPPED", to = "QUEUED") }
        function("createAddress") { call ->
            val customerId = customer(call)
            val address = checkedAddress(call).apply {
                addProperty("id", (table("addresses").maxOfOrNull { it["id"].asInt } ?: 82000) + 1)
                addProperty("customer_id", customerId)
            }
            data().getAsJsonArray("addresses").add(address)
            address.deepCopy()
        }
        function("updateAddress") { call ->
            val customerId = customer(call)
            val changes = checkedAddress(call)
            val address = table("addresses").firstOrNull { it["id"].asInt == changes["id"]?.asInt && it["customer_id"].asInt == customerId }
                ?: fail("Address not found")
            changes.entrySet().filter { it.key != "id" && it.key != "customer_id" }.forEach { (key, value) -> address.add(key, value) }
            address.deepCopy()
        }
    }

    /** The email of the Shopify customer whose access token this is, asked of the store's Storefront. */
    private fun shopifyEmail(parse: ParseStub, appId: String?, customerToken: String?): String? {
        val app = parse.records("App").firstOrNull { it.text("objectId") == appId } ?: fail("Unknown app $appId")
        val domain = app.text("shopifyDomain") ?: "${app.text("shopifyStore")}.myshopify.com"
        val query = Storefront.query { root -> root.customer(customerToken ?: "") { it.email() } }
        val result = StorefrontServer.forShop(domain, app.text("storefrontAccessToken").orEmpty()).execute(query, false)
        return (result.data as Storefront.QueryRoot).customer?.email
    }

    private fun customer(call: CloudCall): Int =
        tokens[call.params.text("token")] ?: fail("Invalid Recharge token")

    private fun subscriptionsOf(customerId: Int) = table("subscriptions").filter { it["customer_id"].asInt == customerId }

    private fun subscription(customerId: Int, id: Int?): JsonObject =
        subscriptionsOf(customerId).firstOrNull { it["id"].asInt == id } ?: fail("Subscription $id not found")

    private fun withCharges(subscription: JsonObject) = subscription.deepCopy().apply {
        add("charges", JsonArray().apply {
            table("charges").filter { it["subscription_id"].asInt == subscription["id"].asInt }.forEach { add(it.deepCopy()) }
        })
    }

    private fun setStatus(customerId: Int, subscriptionId: Int?, status: String): JsonElement {
        val subscription = subscription(customerId, subscriptionId)
        if (subscription.text("status") == status) fail("Subscription is already ${status.lowercase()}")
        subscription.addProperty("status", status)
        return withCharges(subscription)
    }

    private fun setChargeStatus(call: CloudCall, from: String, to: String): JsonElement {
        val customerId = customer(call)
        val subscriptionId = subscription(customerId, call.params["subscriptionId"]?.asInt)["id"].asInt
        val charge = table("charges").firstOrNull {
            it["id"].asInt == call.params["chargeId"]?.asInt && it["subscription_id"].asInt == subscriptionId
        } ?: fail("Charge not found")
        if (charge.text("status") != from) fail("Charge is ${charge.text("status")?.lowercase()}, not ${from.lowercase()}")
        charge.addProperty("status", to)
        return charge.deepCopy()
    }

    private fun checkedAddress(call: CloudCall): JsonObject {
        val address = call.params.getAsJsonObject("address")?.deepCopy() ?: fail("address is required")
        listOf("address1", "city", "zip", "country_code").forEach { field ->
            if (address.text(field).isNullOrBlank()) fail("Address $field is required")
        }
        return address
    }

    private fun product(appId: String?, shopifyProductId: String?): JsonObject? =
        data().getAsJsonObject("products").getAsJsonArray(appId ?: "")
            ?.map { it.asJsonObject }?.firstOrNull { it.text("shopify_product_id") == shopifyProductId }

    private fun owned(name: String, customerId: Int) =
        JsonArray().apply { table(name).filter { it["customer_id"].asInt == customerId }.forEach { add(it.deepCopy()) } }

    private fun table(name: String): List<JsonObject> = data().getAsJsonArray(name).map { it.asJsonObject }

    private fun data(): JsonObject = data ?: JsonParser.parseString(File(StubServer.dataDir, "recharge/recharge.json").readText())
        .asJsonObject.also { data = it }

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun fail(message: String): Nothing = throw ParseStubException(ParseStubException.SCRIPT_FAILED, message)
}
