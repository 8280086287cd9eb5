// Stand-in for the Smile.io and Swell loyalty programmes behind the Parse cloud functions
// integrations_loyalty_* (the body's "loyalty" names the programme). Data from
// stubs/server/loyalty/loyalty.json: each programme's customers with their points, VIP tiers, rewards
// catalogue and ways to earn; changes are kept in memory for the run. getCustomer takes the Shopify
// customer access token (or a loyalty token it gave before) in "Authorization", enrols an unknown
// customer with no points, and hands out the loyalty token the other functions take. redeemCode
// deducts the reward's points and creates its discount code in the shop of the store that runs the
// programme (the Storefront stand-in), as the programmes do through the shop's Admin API.
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import com.shopify.buy3.server.StorefrontServer
import java.io.File
import java.util.UUID

object LoyaltyRoutes {

    private var data: JsonObject? = null

    /** Loyalty token -> programme name and customer email. */
    private val tokens = HashMap<String, Pair<String, String>>()
    private var nextRedemptionId = 5000L

    fun register(server: StubServer) {
        val parse = server.parse
        fun function(name: String, handler: (CloudCall, JsonObject) -> JsonElement) =
            parse.function("integrations_loyalty_$name") { call ->
                synchronized(this) { handler(call, programme(call.params.text("loyalty"))) }
            }

        function("getCustomer") { call, programme ->
            val name = call.params.text("loyalty")!!
            val email = call.params.text("email") ?: fail("email is required")
            val auth = call.request.header("Authorization") ?: fail("Unauthorized")
            if (tokens[auth] != (name to email.lowercase()) && shopifyEmail(parse, name, auth)?.lowercase() != email.lowercase()) {
                fail("Unauthorized")
            }
            val token = "lt_" + UUID.randomUUID().toString().replace("-", "")
            tokens[token] = name to email.lowercase()
            JsonObject().apply {
                addProperty("token", token)
                add("loyalty", account(programme, customer(programme, email)))
            }
        }
        function("getRedemptionOptions") { call, programme ->
            customerOf(call, programme)
            JsonObject().apply {
                add("products", JsonArray().apply {
                    programme.getAsJsonArray("rewards").forEach { reward ->
                        add(reward.asJsonObject.deepCopy().apply { remove("value") })
                    }
                })
            }
        }
        function("getWaysToEarn") { call, programme ->
            customerOf(call, programme)
            programme.getAsJsonArray("waysToEarn").deepCopy()
        }
        function("checkRedemption") { call, programme ->
            val points = customerOf(call, programme)["points"].asInt
            JsonObject().apply {
                addProperty("pointsBalance", points)
                addProperty("isEnough", programme.getAsJsonArray("rewards").any { it.asJsonObject["pointsPrice"].asInt <= points })
            }
        }
        function("redeemCode") { call, programme ->
            val customer = customerOf(call, programme)
            if (!customer.text("email").equals(call.params.text("email"), ignoreCase = true)) fail("Unauthorized")
            val reward = programme.getAsJsonArray("rewards").map { it.asJsonObject }
                .firstOrNull { it["id"].asLong == call.params["pointsId"]?.asLong } ?: fail("Reward not found")
            val points = customer["points"].asInt
            val price = reward["pointsPrice"].asInt
            if (points < price) fail("Not enough points: $price needed, $points available")
            val code = programme.text("codePrefix") + "-" + UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
            val (domain, _) = shop(parse, call.params.text("loyalty")!!)
            StorefrontServer.createDiscountCode(domain, code, reward.text("discountType")!!, reward.text("value")!!, reward.text("name")!!)
            customer.addProperty("points", points - price)
            JsonObject().apply {
                addProperty("id", nextRedemptionId++)
                addProperty("code", code)
                addProperty("pointsBalance", points - price)
            }
        }
    }

    /** The customer's account as the programme reports it: balance, referral link and VIP tier. */
    private fun account(programme: JsonObject, customer: JsonObject) = JsonObject().apply {
        val earned = customer["earned"].asInt
        val tiers = programme.getAsJsonArray("tiers").map { it.asJsonObject }
        val tier = tiers.indexOfLast { it["points"].asInt <= earned }
        val next = tiers.getOrNull(tier + 1)
        addProperty("pointsBalance", customer["points"].asInt)
        addProperty("referralUrl", programme.text("referralUrl") + customer.text("referralCode"))
        addProperty("vipTierName", tiers[tier].text("name"))
        addProperty("vipTierNumber", tier + 1)
        addProperty("totalVipTiers", tiers.size)
        addProperty("hasVipTierProgress", next != null)
        addProperty("currentPointsVipTier", earned)
        next?.let { addProperty("pointsRequiredVipTierUpgrade", it["points"].asInt) }
    }

    private fun customer(programme: JsonObject, email: String): JsonObject {
        val customers = programme.getAsJsonArray("customers")
        return customers.map { it.asJsonObject }.firstOrNull { it.text("email").equals(email, ignoreCase = true) }
            ?: JsonObject().apply {
                addProperty("email", email.lowercase())
                addProperty("points", 0)
                addProperty("earned", 0)
                addProperty("referralCode", "R" + (customers.size() + 100))
                customers.add(this)
            }
    }

    /** The customer the call's loyalty token was given for, in the programme the call names. */
    private fun customerOf(call: CloudCall, programme: JsonObject): JsonObject {
        val (name, email) = tokens[call.request.header("Authorization")] ?: fail("Invalid loyalty token")
        if (name != call.params.text("loyalty")) fail("Invalid loyalty token")
        return customer(programme, email)
    }

    /** The Shopify domain and Storefront token of the store whose settings list the programme. */
    private fun shop(parse: ParseStub, name: String): Pair<String, String> {
        val app = parse.records("App").firstOrNull { app ->
            app.getAsJsonObject("settings")?.getAsJsonArray("integrations").orEmpty().any { it.asJsonObject.text("name") == name }
        } ?: fail("No store runs $name")
        return (app.text("shopifyDomain") ?: "${app.text("shopifyStore")}.myshopify.com") to app.text("storefrontAccessToken").orEmpty()
    }

    /** The email of the Shopify customer whose access token this is, asked of the programme's shop. */
    private fun shopifyEmail(parse: ParseStub, name: String, customerToken: String): String? {
        val (domain, storefrontToken) = shop(parse, name)
        val query = Storefront.query { root -> root.customer(customerToken) { it.email() } }
        return (StorefrontServer.forShop(domain, storefrontToken).execute(query, false).data as Storefront.QueryRoot).customer?.email
    }

    private fun programme(name: String?): JsonObject = data().getAsJsonObject(name ?: "") ?: fail("Unknown loyalty programme $name")

    private fun data(): JsonObject = data ?: JsonParser.parseString(File(StubServer.dataDir, "loyalty/loyalty.json").readText())
        .asJsonObject.also { data = it }

    private fun JsonArray?.orEmpty(): JsonArray = this ?: JsonArray()

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun fail(message: String): Nothing = throw ParseStubException(ParseStubException.SCRIPT_FAILED, message)
}
