// Stand-in for the cart services behind two Parse cloud function families:
// integrations_ym_calculatePromos (promo banners: applies the store's promotions from
// stubs/server/promos/promos.json to the cart the app sends and answers it with each line's
// discount properties) and integrations_consistentCart_get / _save (a customer's cart kept on the
// server, from stubs/server/consistentcart/carts.json; saves last for the run).
package co.belvirex.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object CartFunctions {

    private var promos: JsonObject? = null
    private var carts: JsonObject? = null

    fun register(parse: ParseStub) {
        parse.function("integrations_ym_calculatePromos") { call ->
            val appId = call.params.text("appId") ?: fail("appId is required")
            val cart = call.params.getAsJsonObject("cart") ?: fail("cart is required")
            val rules = promos().getAsJsonArray(appId)?.map { it.asJsonObject }.orEmpty()
            val lines = cart.getAsJsonArray("line_items") ?: JsonArray()
            JsonObject().apply { add("cart", cart.deepCopy().apply { add("line_items", JsonArray().apply { lines.forEach { add(priced(it.asJsonObject, rules)) } }) }) }
        }
        parse.function("integrations_consistentCart_get") { call ->
            val items = synchronized(this) { customerCarts(call)?.getAsJsonArray(email(call))?.deepCopy() } ?: JsonArray()
            JsonObject().apply { add("items", items) }
        }
        parse.function("integrations_consistentCart_save") { call ->
            val items = call.params.get("items")?.takeIf { it.isJsonArray }?.asJsonArray ?: fail("items must be a list")
            items.forEach { item ->
                val rep = item.takeIf { it.isJsonObject }?.asJsonObject
                if (rep?.text("product_id").isNullOrBlank() || rep?.text("variant_id").isNullOrBlank() || (rep?.get("count")?.asInt ?: 0) < 1) {
                    fail("Each item needs product_id, variant_id and a count of at least 1")
                }
            }
            synchronized(this) {
                val appId = call.params.text("appId") ?: fail("appId is required")
                val forApp = carts().getAsJsonObject(appId) ?: JsonObject().also { carts().add(appId, it) }
                forApp.add(email(call), items.deepCopy())
            }
            JsonObject().apply { addProperty("saved", items.size()) }
        }
    }

    /**
     * One line with the best promotion that applies to it (by product id or collection handle,
     * and minimum quantity): "_discounted_price" is the discounted line total in dollars and
     * "_discounts" the promotion applied. Lines no promotion applies to come back as they went.
     */
    private fun priced(line: JsonObject, rules: List<JsonObject>): JsonObject {
        val result = line.deepCopy()
        val quantity = line.get("quantity")?.asInt ?: 0
        val productId = line.text("product_id")
        val collections = line.getAsJsonObject("properties")?.text("_collection_ids")?.split(",")?.map { it.trim() }.orEmpty()
        val lineCents = line.get("price")?.asBigDecimal ?: BigDecimal.ZERO
        val lineTotal = lineCents.divide(BigDecimal(100))
        val applicable = rules.filter { rule ->
            val byProduct = rule.getAsJsonArray("productIds")?.any { it.asString == productId } == true
            val byCollection = rule.getAsJsonArray("collections")?.any { it.asString in collections } == true
            (byProduct || byCollection) && quantity >= (rule.get("minQuantity")?.asInt ?: 1)
        }
        val best = applicable.map { rule -> rule to discountOf(rule, lineTotal, quantity) }.maxByOrNull { it.second } ?: return result
        val (rule, discount) = best
        val properties = result.getAsJsonObject("properties") ?: JsonObject().also { result.add("properties", it) }
        properties.addProperty("_discounted_price", (lineTotal - discount).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString())
        properties.add("_discounts", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("amount", rule.get("amount").asDouble)
                addProperty("message", rule.text("message"))
                addProperty("type", rule.text("type"))
            })
        })
        result.addProperty("is_discounted", true)
        result.addProperty("total_discount", discount.multiply(BigDecimal(100)).toInt())
        return result
    }

    private fun discountOf(rule: JsonObject, lineTotal: BigDecimal, quantity: Int): BigDecimal {
        val amount = rule.get("amount").asBigDecimal
        return when (rule.text("type")) {
            "percentage" -> lineTotal.multiply(amount).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
            else -> amount.multiply(BigDecimal(quantity)).min(lineTotal)
        }
    }

    private fun email(call: CloudCall): String =
        call.params.text("email")?.lowercase()?.takeIf { it.isNotBlank() } ?: fail("email is required")

    private fun customerCarts(call: CloudCall): JsonObject? = carts().getAsJsonObject(call.params.text("appId") ?: fail("appId is required"))

    private fun promos(): JsonObject = promos ?: load("promos/promos.json").also { promos = it }

    private fun carts(): JsonObject = carts ?: load("consistentcart/carts.json").also { carts = it }

    private fun load(path: String) = JsonParser.parseString(File(StubServer.dataDir, path).readText()).asJsonObject

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun fail(message: String): Nothing = throw ParseStubException(ParseStubException.SCRIPT_FAILED, message)
}
