// Stand-in for the search services under /integrations/<name>/: Searchanise (getresults: a word search over
// the products of the shop data file its api key names) and Syte photo search (v1.1/offers/bb finds objects in
// the uploaded image, offers/{label} lists the shop's products for one of them). Data: stubs/server/searchanise/
// stores.json and stubs/server/syte/syte.json; products come from stubs/shopify/<shop file>.
//
// Syte's rule over the image bytes: the bytes are read as an image (JPEG/PNG; anything else is a 400). The
// background is the mean colour of the image's outer frame (5% of each side). Every other sampled pixel farther
// than "minDistance" from the background is given the label whose colour in syte.json is nearest (if within
// "maxDistance"); each label holding at least "minShare" of the samples is one object, with its bounding box
// (b0, b1) and centroid (center) as fractions of the image size.
package co.belvirex.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.buy3.server.ProductData
import com.shopify.buy3.server.SearchQuery
import com.shopify.buy3.server.ShopData
import java.io.File
import java.net.URLEncoder
import javax.imageio.ImageIO
import kotlin.math.sqrt

object SearchRoutes {

    private class Label(val label: String, val catalog: String, val rgb: List<Int>, val tags: List<String>)
    private class Account(val accountId: String, val apiKey: String, val shop: String)
    private class Syte(val accounts: List<Account>, val labels: List<Label>, val minDistance: Double,
                       val maxDistance: Double, val minShare: Double)

    private lateinit var searchaniseStores: Map<String, String>
    private lateinit var syte: Syte

    fun register(server: StubServer) {
        fun read(name: String) = JsonParser.parseString(File(StubServer.dataDir, name).readText()).asJsonObject
        searchaniseStores = read("searchanise/stores.json").getAsJsonObject("stores").entrySet().associate { it.key to it.value.asString }
        syte = Gson().fromJson(read("syte/syte.json"), Syte::class.java)
        server.route("GET", "/integrations/searchanise/getresults") { searchanise(it) }
        server.route("POST", "/integrations/syte/v1.1/offers/bb") { syteObjects(it) }
        server.route("GET", "/integrations/syte/offers/{label}") { syteOffers(it) }
    }

    private fun products(shopFile: String): List<ProductData> =
        ShopData.files().first { it.name == shopFile }.let { ShopData.load(it).products.orEmpty() }

    private fun error(status: Int, message: String) = StubResponse.json(JsonObject().apply { addProperty("error", message) }, status)

    /** Products holding every word of q (as a word prefix of title, type, vendor or a tag, or a whole SKU), title matches first. */
    private fun searchanise(request: StubRequest): StubResponse {
        val shop = searchaniseStores[request.query["api_key"]] ?: return error(401, "NO_API_KEY")
        val words = request.query["q"].orEmpty().split(Regex("\\s+")).filter { it.isNotBlank() }
        fun inTitle(p: ProductData, w: String) = SearchQuery.textMatches(p.title, "$w*")
        val found = products(shop).filter { p ->
            words.all { w ->
                inTitle(p, w) || SearchQuery.textMatches(p.productType, "$w*") || SearchQuery.textMatches(p.vendor, "$w*") ||
                    p.tags.orEmpty().any { SearchQuery.textMatches(it, "$w*") } || p.variants.orEmpty().any { it.sku.equals(w, true) }
            }
        }.sortedWith(compareByDescending<ProductData> { p -> words.count { inTitle(p, it) } }.thenBy { it.bestSellingRank ?: Int.MAX_VALUE })
        val start = request.query["startIndex"]?.toIntOrNull() ?: 0
        val max = request.query["maxResults"]?.toIntOrNull() ?: 10
        return StubResponse.json(JsonObject().apply {
            addProperty("totalItems", found.size)
            addProperty("startIndex", start)
            addProperty("itemsPerPage", max)
            add("items", JsonArray().apply {
                found.drop(start).take(max).forEach { p ->
                    add(JsonObject().apply { addProperty("product_id", p.id.toString()); addProperty("title", p.title) })
                }
            })
        })
    }

    private fun syteAccount(request: StubRequest) =
        syte.accounts.firstOrNull { it.accountId == request.query["account_id"] && it.apiKey == request.query["sig"] }

    private fun syteObjects(request: StubRequest): StubResponse {
        val account = syteAccount(request) ?: return error(401, "unknown account or signature")
        val image = try { ImageIO.read(request.bytes.inputStream()) } catch (e: Exception) { null }
            ?: return error(400, "unreadable image")
        val w = image.width
        val h = image.height
        val step = maxOf(1, minOf(w, h) / 100)
        fun rgb(x: Int, y: Int) = image.getRGB(x, y).let { doubleArrayOf((it shr 16 and 255).toDouble(), (it shr 8 and 255).toDouble(), (it and 255).toDouble()) }
        fun dist(a: DoubleArray, b: List<Number>) = sqrt((0..2).sumOf { (a[it] - b[it].toDouble()).let { d -> d * d } })
        val fw = maxOf(1, w / 20)
        val fh = maxOf(1, h / 20)
        val frame = DoubleArray(3)
        var frameCount = 0
        for (y in 0 until h step step) for (x in 0 until w step step) {
            if (x < fw || y < fh || x >= w - fw || y >= h - fh) {
                rgb(x, y).forEachIndexed { i, v -> frame[i] += v }
                frameCount++
            }
        }
        val background = frame.map { it / frameCount }
        // Per label: sample count, sums of x and y, bounding box.
        val hits = HashMap<Label, IntArray>()
        var samples = 0
        for (y in 0 until h step step) for (x in 0 until w step step) {
            samples++
            val c = rgb(x, y)
            if (dist(c, background) <= syte.minDistance) continue
            val label = syte.labels.minByOrNull { dist(c, it.rgb) }?.takeIf { dist(c, it.rgb) <= syte.maxDistance } ?: continue
            val s = hits.getOrPut(label) { intArrayOf(0, 0, 0, x, y, x, y) }
            s[0]++; s[1] += x; s[2] += y
            s[3] = minOf(s[3], x); s[4] = minOf(s[4], y); s[5] = maxOf(s[5], x); s[6] = maxOf(s[6], y)
        }
        val result = JsonObject()
        hits.filter { it.value[0] >= samples * syte.minShare }.entries.sortedByDescending { it.value[0] }.forEach { (label, s) ->
            val found = JsonObject().apply {
                fun pair(a: Double, b: Double) = JsonArray().apply { add(a); add(b) }
                add("b0", pair(s[3].toDouble() / w, s[4].toDouble() / h))
                add("b1", pair(s[5].toDouble() / w, s[6].toDouble() / h))
                add("center", pair(s[1].toDouble() / s[0] / w, s[2].toDouble() / s[0] / h))
                addProperty("catalog", label.catalog)
                addProperty("fallback", false)
                addProperty("gender", "female")
                addProperty("label", label.label)
                // Relative to the Syte base URL the app is set up with.
                addProperty("offers", "offers/${URLEncoder.encode(label.label, "UTF-8")}?account_id=${account.accountId}&sig=${account.apiKey}")
            }
            (result.getAsJsonArray(label.catalog) ?: JsonArray().also { result.add(label.catalog, it) }).add(found)
        }
        return StubResponse.json(result)
    }

    /** The account's products sharing a tag with the label, scored by the share of the label's tags they carry. */
    private fun syteOffers(request: StubRequest): StubResponse {
        val account = syteAccount(request) ?: return error(401, "unknown account or signature")
        val label = syte.labels.firstOrNull { it.label == request.pathParams["label"] } ?: return error(404, "unknown label")
        val ads = products(account.shop).map { p -> p to label.tags.count { it in p.tags.orEmpty() }.toDouble() / label.tags.size }
            .filter { it.second > 0 }
            .sortedWith(compareByDescending<Pair<ProductData, Double>> { it.second }.thenBy { it.first.bestSellingRank ?: Int.MAX_VALUE })
        return StubResponse.json(JsonObject().apply {
            addProperty("currency_symbol", "$")
            addProperty("currency_tla", "USD")
            add("ads", JsonArray().apply {
                ads.forEach { (p, score) ->
                    add(JsonObject().apply {
                        addProperty("score", score)
                        addProperty("price", p.minPrice.toDouble())
                        add("original_data", JsonObject().apply { addProperty("shopify_id", p.id.toString()) })
                    })
                }
            })
        })
    }
}
