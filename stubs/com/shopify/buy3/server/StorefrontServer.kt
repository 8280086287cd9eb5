// Stand-in for the Shopify Storefront API server (https://<shop>.myshopify.com/api/graphql, not reachable here),
// run in-process behind the GraphClient stand-in. It answers the recorded queries and mutations from the shop
// data file stubs/shopify/shop.json with the store's logic: look-ups by id and handle, product search, sorting and
// cursor paging, customers with tokens, addresses and orders, and checkouts whose shipping rates, discounts, gift
// cards, taxes and totals are computed from the data; completing a checkout takes the payment, creates the order
// and draws down stock and gift card balances. State changes live in memory for the life of the process.
package com.shopify.buy3.server

import android.util.Base64
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.buy3.internal.Selection
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

/** A value of one GraphQL object type; a field holding [Fn] is resolved with the field's arguments. */
internal class Obj(val type: String, val fields: Map<String, Any?>)

internal class Fn(val f: (Map<String, Any?>) -> Any?)

/** A user error of a mutation payload: the input path, the message and the error code. */
internal class UserErr(val field: List<String>?, val message: String, val code: String?)

class StorefrontServer private constructor(private val data: ShopData) {

    class Result(val data: Storefront.Response<*>, val errors: List<com.shopify.graphql.support.Error>)

    private val info = data.shop ?: ShopInfo()
    private val currency = info.currencyCode ?: "USD"
    private val random = SecureRandom()
    private val products = data.products.orEmpty()
    private val collections = data.collections.orEmpty()
    private val productById = products.associateBy { it.id!! }
    private val variantById = products.flatMap { p -> p.variants.orEmpty().map { it.id!! to (p to it) } }.toMap()

    // State that changes as the shop is used.
    private val stock = HashMap<Long, Int>().apply { variantById.forEach { (id, pv) -> put(id, pv.second.inventory ?: 0) } }
    private val giftCardBalance = HashMap<Long, BigDecimal>().apply { data.giftCards.orEmpty().forEach { put(it.id!!, money(it.balance)) } }
    private val discountUsedBy = HashMap<String, MutableSet<String>>().apply {
        data.discountCodes.orEmpty().forEach { put(it.code!!.uppercase(), it.usedBy.orEmpty().map { e -> e.lowercase() }.toMutableSet()) }
    }
    private val customers = mutableListOf<CustomerState>()
    private val orders = mutableListOf<OrderState>()
    private val checkouts = HashMap<String, CheckoutState>()
    private val payments = HashMap<Long, PaymentState>()
    private val tokens = HashMap<String, TokenState>()
    private val recoveryRequests = mutableListOf<Pair<String, String>>()
    private var nextOrderNumber = info.nextOrderNumber ?: 1001
    private var nextId = 9_000_000_000L

    init {
        data.customers.orEmpty().forEach { c ->
            val state = CustomerState(c.id!!, c.email!!, c.password.orEmpty(), c.firstName, c.lastName, c.phone,
                c.addresses.orEmpty().toMutableList())
            customers += state
            c.orders.orEmpty().forEach { o -> orders += orderFromData(state, o) }
        }
    }

    // region execution

    /** Answers one query (or mutation) as the Storefront response object of its root type. */
    fun execute(selection: Selection, isMutation: Boolean): Result = synchronized(this) {
        val errors = mutableListOf<com.shopify.graphql.support.Error>()
        // Root fields that neither queryRoot nor mutationRoot lists, such as the Storefront API's
        // pages and blogs queries or its customerUpdate mutation, come back null with no error in
        // this stub. This happens because build reads every selected field from the root's map.
        val root = if (isMutation) mutationRoot() else queryRoot(errors)
        Result(build(root, listOf(selection)), errors)
    }

    private class Merged(val args: Map<String, Any?>) {
        val children = mutableListOf<Selection>()
    }

    private fun build(obj: Obj, selections: List<Selection>): Storefront.Response<*> {
        val response = newResponse(obj.type, selections.firstOrNull()?.typeName)
        val merged = LinkedHashMap<String, Merged>()
        selections.forEach { collect(it, obj.type, merged) }
        for ((name, field) in merged) {
            val raw = when (val v = obj.fields[name]) {
                is Fn -> v.f(field.args)
                else -> v
            }
            response.responseData[name] = convert(raw, field.children)
        }
        response.responseData["__typename"] = obj.type
        (obj.fields["id"] as? String)?.let { if (!response.responseData.containsKey("id")) response.responseData["id"] = it }
        return response
    }

    private fun collect(selection: Selection, type: String, merged: LinkedHashMap<String, Merged>) {
        for (e in selection.entries()) {
            if (e.onType != null) {
                if (e.onType == type) collect(e.child, type, merged)
            } else {
                val m = merged.getOrPut(e.name) { Merged(e.args) }
                e.child?.let { m.children += it }
            }
        }
    }

    private fun convert(raw: Any?, children: List<Selection>): Any? = when (raw) {
        is Obj -> build(raw, children)
        is List<*> -> raw.map { convert(it, children) }
        else -> raw
    }

    private fun newResponse(type: String, declared: String?): Storefront.Response<*> {
        val cls = try {
            Class.forName("com.shopify.buy3.Storefront\$$type")
        } catch (e: ClassNotFoundException) {
            Class.forName("com.shopify.buy3.Storefront\$Unknown$declared")
        }
        return cls.getDeclaredConstructor().newInstance() as Storefront.Response<*>
    }

    // endregion

    // region ids, money, dates

    private fun gid(type: String, id: Any) = Base64.encodeToString("gid://shopify/$type/$id".toByteArray(), Base64.NO_WRAP)

    /** (type, id) of a global id, given base64 encoded or plain. */
    private fun parseGid(id: String?): Pair<String, String>? {
        if (id.isNullOrBlank()) return null
        val text = if (id.startsWith("gid://")) id else try {
            String(Base64.decode(id, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            return null
        }
        val m = Regex("^gid://shopify/(\\w+)/([^?]+)(\\?.*)?$").find(text) ?: return null
        return m.groupValues[1] to m.groupValues[2]
    }

    private fun rawId(id: String?, type: String): Long? = parseGid(id)?.takeIf { it.first == type }?.second?.toLongOrNull()
        ?: id?.toLongOrNull()

    private fun cursor(index: Int, key: String) = Base64.encodeToString("cursor:$index:$key".toByteArray(), Base64.NO_WRAP)

    private fun decodeCursor(cursor: String): Pair<Int, String>? = try {
        val parts = String(Base64.decode(cursor, Base64.DEFAULT), Charsets.UTF_8).split(":", limit = 3)
        if (parts.size == 3 && parts[0] == "cursor") parts[1].toInt() to parts[2] else null
    } catch (e: Exception) {
        null
    }

    private fun money(text: String?): BigDecimal = (text?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)

    private fun BigDecimal.cents(): BigDecimal = setScale(2, RoundingMode.HALF_UP)

    private fun moneyV2(amount: BigDecimal?, code: String = currency): Obj? =
        amount?.let { Obj("MoneyV2", mapOf("amount" to it.cents().toPlainString(), "currencyCode" to code)) }

    private fun now(): String = DateTime.now(DateTimeZone.UTC).toString()

    private fun newToken(bytes: Int = 16) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun newId() = ++nextId

    // endregion

    // region connections

    @Suppress("UNCHECKED_CAST")
    private fun <T> connection(type: String, all: List<T>, args: Map<String, Any?>, key: (T) -> String, node: (T) -> Obj?): Obj {
        // Only first, after and reverse steer the page; last and before, with which the Storefront
        // API pages backwards, are ignored here. With no first, every remaining item is answered,
        // where Shopify refuses a connection given neither first nor last.
        val items = if (args["reverse"] == true) all.reversed() else all
        var start = 0
        (args["after"] as String?)?.let { after ->
            val c = decodeCursor(after)
            val index = c?.let { cur -> items.indexOfFirst { key(it) == cur.second } } ?: -1
            start = if (index >= 0) index + 1 else ((c?.first ?: -1) + 1).coerceIn(0, items.size)
        }
        val first = (args["first"] as Number?)?.toInt()
        val end = if (first != null) minOf(items.size, start + maxOf(first, 0)) else items.size
        val page = if (start < end) items.subList(start, end) else emptyList()
        val edges = page.mapIndexed { i, item ->
            Obj("${type}Edge", mapOf("cursor" to cursor(start + i, key(item)), "node" to node(item)))
        }
        // PageInfo holds only hasNextPage in this stub. A selected hasPreviousPage, which Shopify
        // always answers, comes back null here, because build stores null for any selected field
        // missing from the map.
        return Obj("${type}Connection", mapOf(
            "edges" to edges,
            "pageInfo" to Obj("PageInfo", mapOf("hasNextPage" to (end < items.size)))
        ))
    }

    // endregion

    // region catalogue

    private fun queryRoot(errors: MutableList<com.shopify.graphql.support.Error>) = Obj("QueryRoot", mapOf(
        "shop" to Fn { shopObj() },
        "node" to Fn { a -> node(a["id"] as String?, errors) },
        "nodes" to Fn { a -> (a["ids"] as List<*>?).orEmpty().map { node(it as String?, errors) } },
        "products" to Fn { a -> productConnection(a) },
        "collections" to Fn { a -> collectionConnection(a) },
        "customer" to Fn { a -> customerFromToken(a["customerAccessToken"] as String?)?.let { customerObj(it) } },
        "productByHandle" to Fn { a -> products.find { it.handle == a["handle"] }?.let { productObj(it) } },
        "collectionByHandle" to Fn { a -> collections.find { it.handle == a["handle"] }?.let { collectionObj(it) } }
    ))

    /**
     * Only these Shop fields are answered. Others the Storefront API has, such as description or
     * moneyFormat, come back null here even where ShopInfo holds a value.
     */
    private fun shopObj() = Obj("Shop", mapOf(
        "name" to info.name,
        "paymentSettings" to Obj("PaymentSettings", mapOf(
            "countryCode" to (info.countryCode ?: "US"), "currencyCode" to currency, "cardVaultUrl" to info.cardVaultUrl
        )),
        "primaryDomain" to Obj("Domain", mapOf("url" to info.primaryDomainUrl)),
        "products" to Fn { a -> productConnection(a) },
        "collections" to Fn { a -> collectionConnection(a) },
        "productByHandle" to Fn { a -> products.find { it.handle == a["handle"] }?.let { productObj(it) } },
        "collectionByHandle" to Fn { a -> collections.find { it.handle == a["handle"] }?.let { collectionObj(it) } }
    ))

    private fun node(id: String?, errors: MutableList<com.shopify.graphql.support.Error>): Obj? {
        val (type, raw) = parseGid(id) ?: run {
            errors += com.shopify.graphql.support.Error("Invalid global id `$id`")
            return null
        }
        val num = raw.toLongOrNull()
        return when (type) {
            "Product" -> num?.let { productById[it] }?.let { productObj(it) }
            "ProductVariant" -> num?.let { variantById[it] }?.let { (p, v) -> variantObj(p, v) }
            "Collection" -> collections.find { it.id == num }?.let { collectionObj(it) }
            "Checkout" -> checkouts[raw]?.let { checkoutObj(it) }
            "Payment" -> num?.let { payments[it] }?.let { paymentObj(it) }
            "Order" -> orders.find { it.id == num }?.let { orderObj(it) }
            "MailingAddress" -> customers.asSequence().flatMap { it.addresses.asSequence() }.find { it.id == num }?.let { addressObj(it) }
            else -> null
        }
    }

    private fun available(v: VariantData) = (stock[v.id!!] ?: 0) > 0 || v.inventoryPolicy == "continue"

    /**
     * Product fields left out of this map, such as description, createdAt, updatedAt or
     * publishedAt, answer null here, though Shopify fills them and ProductData holds the dates.
     */
    private fun productObj(p: ProductData): Obj = Obj("Product", mapOf(
        "id" to gid("Product", p.id!!),
        "title" to p.title,
        "handle" to p.handle,
        "descriptionHtml" to p.descriptionHtml,
        "tags" to p.tags.orEmpty(),
        "vendor" to p.vendor,
        "productType" to p.productType,
        "availableForSale" to p.variants.orEmpty().any { available(it) },
        "options" to Fn { a ->
            val opts = p.options.orEmpty().map { o ->
                Obj("ProductOption", mapOf("name" to o.name, "values" to o.values.orEmpty()))
            }
            (a["first"] as Number?)?.let { opts.take(it.toInt()) } ?: opts
        },
        "variants" to Fn { a -> connection("ProductVariant", p.variants.orEmpty(), a, { it.id.toString() }) { variantObj(p, it) } },
        "images" to Fn { a -> connection("Image", p.images.orEmpty(), a, { it.id.toString() }) { imageObj(it) } },
        "collections" to Fn { a ->
            connection("Collection", collections.filter { it.products.orEmpty().contains(p.id) }, a, { it.id.toString() }) { collectionObj(it) }
        },
        "metafields" to Fn { a ->
            val ns = a["namespace"] as String?
            val list = p.metafields.orEmpty().withIndex().filter { ns == null || it.value.namespace == ns }
            connection("Metafield", list, a, { "${it.index}" }) { metafieldObj(it.value) }
        },
        "variantBySelectedOptions" to Fn { a ->
            @Suppress("UNCHECKED_CAST")
            val wanted = (a["selectedOptions"] as List<Map<String, Any?>>?).orEmpty()
            p.variants.orEmpty().find { v -> wanted.all { w -> v.options?.get(w["name"]) == w["value"] } }?.let { variantObj(p, it) }
        }
    ))

    private fun metafieldObj(m: MetafieldData) = Obj("Metafield", mapOf("namespace" to m.namespace, "key" to m.key, "value" to m.value))

    /**
     * transformedSrc is the original src here, whatever maxWidth, maxHeight, crop or scale
     * arguments are given; Shopify answers a URL of the image resized and cropped by them.
     */
    private fun imageObj(img: ImageData) = Obj("Image", mapOf(
        "originalSrc" to img.src, "transformedSrc" to img.src, "altText" to img.altText
    ))

    /**
     * ProductVariant's weight, which Shopify answers, is not in this map and so comes back null,
     * though VariantData has one.
     */
    private fun variantObj(p: ProductData, v: VariantData): Obj = Obj("ProductVariant", mapOf(
        "id" to gid("ProductVariant", v.id!!),
        "title" to v.title,
        "availableForSale" to available(v),
        "price" to money(v.price),
        "priceV2" to moneyV2(money(v.price)),
        "compareAtPrice" to v.compareAtPrice?.let { money(it) },
        "selectedOptions" to p.options.orEmpty().mapNotNull { o ->
            v.options?.get(o.name)?.let { Obj("SelectedOption", mapOf("name" to o.name, "value" to it)) }
        },
        "image" to p.images.orEmpty().getOrNull(v.imageIndex ?: 0)?.let { imageObj(it) },
        "sku" to v.sku,
        "product" to Fn { productObj(p) }
    ))

    private fun collectionObj(c: CollectionData): Obj = Obj("Collection", mapOf(
        "id" to gid("Collection", c.id!!),
        "title" to c.title,
        "handle" to c.handle,
        "description" to c.description,
        "descriptionHtml" to c.description?.let { "<p>$it</p>" },
        "image" to c.image?.let { imageObj(it) },
        "products" to Fn { a ->
            val members = c.products.orEmpty().mapNotNull { productById[it] }
            val sorted = when (a["sortKey"] as String?) {
                "TITLE" -> members.sortedBy { it.title.orEmpty().lowercase() }
                "PRICE" -> members.sortedBy { it.minPrice }
                "BEST_SELLING" -> members.sortedBy { it.bestSellingRank ?: Int.MAX_VALUE }
                "CREATED" -> members.sortedBy { it.createdAt.orEmpty() }
                "ID" -> members.sortedBy { it.id }
                else -> members // MANUAL, COLLECTION_DEFAULT, RELEVANCE: the collection's own order
            }
            connection("Product", sorted, a, { it.id.toString() }) { productObj(it) }
        }
    ))

    private fun productConnection(a: Map<String, Any?>): Obj {
        val query = SearchQuery.parse(a["query"] as String?)
        val found = products.filter { query.matches(it, ::productFieldMatches, ::productTextMatches) }
        val sorted = when (a["sortKey"] as String?) {
            "TITLE" -> found.sortedBy { it.title.orEmpty().lowercase() }
            "PRODUCT_TYPE" -> found.sortedBy { it.productType.orEmpty().lowercase() }
            "VENDOR" -> found.sortedBy { it.vendor.orEmpty().lowercase() }
            "UPDATED_AT" -> found.sortedBy { it.updatedAt.orEmpty() }
            "CREATED_AT" -> found.sortedBy { it.createdAt.orEmpty() }
            "BEST_SELLING" -> found.sortedBy { it.bestSellingRank ?: Int.MAX_VALUE }
            "PRICE" -> found.sortedBy { it.minPrice }
            "RELEVANCE" -> found.sortedByDescending { p -> relevance(p, a["query"] as String?) }
            else -> found.sortedBy { it.id }
        }
        return connection("Product", sorted, a, { it.id.toString() }) { productObj(it) }
    }

    private fun relevance(p: ProductData, query: String?): Int {
        val words = query.orEmpty().split(Regex("\\s+")).filter { it.isNotBlank() && !it.contains(':') }
        return words.count { SearchQuery.textMatches(p.title, it) } * 3 + words.count { productTextMatches(p, it) }
    }

    private fun productFieldMatches(p: ProductData, field: String, op: String, value: String): Boolean = when (field) {
        "title" -> SearchQuery.textMatches(p.title, value)
        "handle" -> p.handle.equals(value, ignoreCase = true)
        "tag" -> p.tags.orEmpty().any { tagMatches(it, value) }
        "tag_not" -> p.tags.orEmpty().none { tagMatches(it, value) }
        "product_type" -> SearchQuery.textMatches(p.productType, value) || p.productType.equals(value, ignoreCase = true)
        "vendor" -> SearchQuery.textMatches(p.vendor, value) || p.vendor.equals(value, ignoreCase = true)
        "id" -> value.toLongOrNull()?.let { SearchQuery.compare(p.id.toString(), op, it.toString()) } ?: (rawId(value, "Product") == p.id)
        "available_for_sale" -> p.variants.orEmpty().any { available(it) } == value.equals("true", ignoreCase = true)
        "sku" -> p.variants.orEmpty().any { it.sku.equals(value, ignoreCase = true) || (value.endsWith("*") && it.sku.orEmpty().startsWith(value.dropLast(1), true)) }
        "variants.price", "price" -> p.variants.orEmpty().any { SearchQuery.compare(money(it.price).toPlainString(), op, value) }
        "created_at" -> SearchQuery.compare(p.createdAt, op, value)
        "updated_at" -> SearchQuery.compare(p.updatedAt, op, value)
        "variants.title", "variant_title" -> p.variants.orEmpty().any { SearchQuery.textMatches(it.title, value) }
        else -> false
    }

    private fun tagMatches(tag: String, value: String) =
        if (value.endsWith("*")) tag.startsWith(value.dropLast(1), ignoreCase = true) else tag.equals(value, ignoreCase = true)

    private fun productTextMatches(p: ProductData, value: String): Boolean {
        val v = if (value.contains(' ') || value.endsWith("*")) value else "$value*"
        return SearchQuery.textMatches(p.title, v) || SearchQuery.textMatches(p.vendor, v) ||
            SearchQuery.textMatches(p.productType, v) || p.tags.orEmpty().any { SearchQuery.textMatches(it, v) } ||
            p.variants.orEmpty().any { SearchQuery.textMatches(it.title, v) || it.sku.equals(value, ignoreCase = true) }
    }

    /**
     * The sortKey argument, which the Storefront API takes for collections, is ignored here.
     * Matches keep the data file's order, or its reverse when reverse is set.
     */
    private fun collectionConnection(a: Map<String, Any?>): Obj {
        val query = SearchQuery.parse(a["query"] as String?)
        val found = collections.filter { c ->
            query.matches(c, { it, field, op, value ->
                when (field) {
                    "title" -> SearchQuery.textMatches(it.title, value)
                    "handle" -> it.handle.equals(value, ignoreCase = true)
                    "updated_at" -> SearchQuery.compare(it.updatedAt, op, value)
                    "id" -> rawId(value, "Collection") == it.id
                    else -> false
                }
            }, { it, value -> SearchQuery.textMatches(it.title, if (value.endsWith("*")) value else "$value*") })
        }
        return connection("Collection", found, a, { it.id.toString() }) { collectionObj(it) }
    }

    // endregion

    // region addresses, taxes, shipping

    private fun country(codeOrName: String?): CountryData? = data.countries.orEmpty().find {
        it.code.equals(codeOrName?.trim(), ignoreCase = true) || it.name.equals(codeOrName?.trim(), ignoreCase = true)
    }

    private fun provinceCode(country: CountryData?, province: String?): String? {
        if (province.isNullOrBlank() || country == null) return null
        return country.provinces.orEmpty().entries.find {
            it.key.equals(province.trim(), ignoreCase = true) || it.value.equals(province.trim(), ignoreCase = true)
        }?.key
    }

    /** The address input as a stored address, with country and province codes resolved. */
    private fun addressFromInput(input: Map<String, Any?>, id: Long = newId()): AddressData = AddressData().apply {
        this.id = id
        firstName = input["firstName"] as String?
        lastName = input["lastName"] as String?
        company = input["company"] as String?
        phone = input["phone"] as String?
        address1 = input["address1"] as String?
        address2 = input["address2"] as String?
        city = input["city"] as String?
        zip = input["zip"] as String?
        val c = country(input["country"] as String?)
        country = c?.name ?: input["country"] as String?
        countryCode = c?.code ?: (input["country"] as String?)?.takeIf { it.length == 2 }?.uppercase()
        provinceCode = provinceCode(c, input["province"] as String?) ?: (input["province"] as String?)
        province = c?.provinces?.get(provinceCode) ?: input["province"] as String?
    }

    private fun validateAddress(a: AddressData, path: String): List<UserErr> {
        val errors = mutableListOf<UserErr>()
        fun blank(field: String, label: String, value: String?) {
            if (value.isNullOrBlank()) errors += UserErr(listOf(path, field), "$label can't be blank", "BLANK")
        }
        blank("lastName", "Last name", a.lastName)
        blank("address1", "Address1", a.address1)
        blank("city", "City", a.city)
        blank("country", "Country", a.country)
        val c = country(a.countryCode)
        if (!a.country.isNullOrBlank() && c == null) {
            errors += UserErr(listOf(path, "country"), "Country is not supported", "NOT_SUPPORTED")
        }
        if (c != null && c.provinces.orEmpty().isNotEmpty()) {
            if (a.province.isNullOrBlank()) errors += UserErr(listOf(path, "province"), "Province can't be blank", "BLANK")
            else if (!c.provinces!!.containsKey(a.provinceCode)) {
                errors += UserErr(listOf(path, "province"), "Province is not valid for ${c.name}",
                    if (c.code == "US") "INVALID_STATE_IN_COUNTRY" else "INVALID_PROVINCE_IN_COUNTRY")
            }
        }
        if (c?.zipPattern != null) {
            if (a.zip.isNullOrBlank()) errors += UserErr(listOf(path, "zip"), "Zip can't be blank", "BLANK")
            else if (!Regex(c.zipPattern!!).matches(a.zip!!.trim())) {
                errors += UserErr(listOf(path, "zip"), "Zip is not valid for ${c.name}", "INVALID_FOR_COUNTRY")
            }
        }
        return errors
    }

    /**
     * company, which AddressData stores, and Shopify's name and formatted fields are not in this
     * map, so they answer null here.
     */
    private fun addressObj(a: AddressData) = Obj("MailingAddress", mapOf(
        "id" to gid("MailingAddress", a.id ?: 0),
        "firstName" to a.firstName, "lastName" to a.lastName,
        "phone" to a.phone, "address1" to a.address1, "address2" to a.address2, "city" to a.city,
        "country" to a.country, "countryCode" to a.countryCode, "countryCodeV2" to a.countryCode,
        "province" to a.province, "provinceCode" to a.provinceCode, "zip" to a.zip
    ))

    private fun taxRate(a: AddressData?): BigDecimal {
        val zone = a?.countryCode?.let { data.taxes?.get(it) } ?: return BigDecimal.ZERO
        val rate = a.provinceCode?.let { zone.provinces?.get(it) } ?: zone.rate ?: 0.0
        return BigDecimal.valueOf(rate)
    }

    private class Rate(val handle: String, val title: String, val price: BigDecimal)

    private fun shippingRates(a: AddressData, subtotal: BigDecimal, weightKg: Double): List<Rate> {
        val zones = data.shippingZones.orEmpty()
        val zone = zones.find { it.countries.orEmpty().contains(a.countryCode) } ?: zones.find { it.countries.orEmpty().contains("*") }
            ?: return emptyList()
        return zone.rates.orEmpty().filter { !it.excludedProvinces.orEmpty().contains(a.provinceCode) }.map { r ->
            val extraKg = BigDecimal.valueOf(maxOf(0.0, weightKg - 2.0))
            var price = money(r.price) + money(r.perKgAbove2Kg) * extraKg
            r.freeAboveSubtotal?.let { if (subtotal >= money(it)) price = BigDecimal.ZERO }
            Rate(r.handle!!, r.title!!, price.cents())
        }
    }

    // endregion

    // region checkout

    private class Line(val id: Long, val variantId: Long, var quantity: Int, val attributes: List<Pair<String, String>>)

    private class AppliedCard(val appliedId: Long, val card: GiftCardData)

    private class CheckoutState(val token: String, val key: String, val createdAt: String) {
        val lines = mutableListOf<Line>()
        var email: String? = null
        var note: String? = null
        var address: AddressData? = null
        var shippingHandle: String? = null
        var discountCode: String? = null
        val giftCards = mutableListOf<AppliedCard>()
        var completedAt: String? = null
        var orderId: Long? = null
    }

    private class Totals(
        val lineTotals: List<BigDecimal>,
        val lineAllocations: List<BigDecimal>,
        val subtotal: BigDecimal,
        val rates: List<Rate>?,
        val shippingRate: Rate?,
        val shippingDiscount: BigDecimal,
        val tax: BigDecimal,
        val total: BigDecimal,
        val cardUse: Map<Long, BigDecimal>,
        val paymentDue: BigDecimal,
        val discount: DiscountCode?,
        val discountApplicable: Boolean
    ) {
        val shipping: BigDecimal get() = shippingRate?.price ?: BigDecimal.ZERO
    }

    private fun variantOf(line: Line) = variantById[line.variantId]

    private fun requiresShipping(c: CheckoutState) = c.lines.isNotEmpty()

    private fun findDiscount(code: String?) = data.discountCodes.orEmpty().find { it.code.equals(code?.trim(), ignoreCase = true) }

    private fun discountActive(d: DiscountCode): Boolean {
        val t = DateTime.now(DateTimeZone.UTC)
        return d.enabled != false && (d.startsAt == null || !DateTime(d.startsAt).isAfter(t)) && (d.endsAt == null || DateTime(d.endsAt).isAfter(t))
    }

    private fun entitled(d: DiscountCode, line: Line): Boolean {
        val handles = d.entitledCollections ?: return true
        val productId = variantOf(line)?.first?.id
        return collections.any { handles.contains(it.handle) && it.products.orEmpty().contains(productId) }
    }

    private fun totals(c: CheckoutState): Totals {
        val lineTotals = c.lines.map { l -> (variantOf(l)?.second?.price?.let { money(it) } ?: BigDecimal.ZERO) * BigDecimal(l.quantity) }
        val lineSubtotal = lineTotals.fold(BigDecimal.ZERO, BigDecimal::add)
        val discount = findDiscount(c.discountCode)
        val entitledIdx = c.lines.indices.filter { discount != null && entitled(discount, c.lines[it]) }
        val entitledSubtotal = entitledIdx.fold(BigDecimal.ZERO) { acc, i -> acc + lineTotals[i] }
        val applicable = discount != null && discountActive(discount) && entitledIdx.isNotEmpty() &&
            (discount.minimumSubtotal == null || lineSubtotal >= money(discount.minimumSubtotal))
        val allocations = MutableList(c.lines.size) { BigDecimal.ZERO }
        if (applicable && discount!!.type == "percentage") {
            val pct = money(discount.value).divide(BigDecimal(100))
            entitledIdx.forEach { allocations[it] = (lineTotals[it] * pct).cents() }
        } else if (applicable && discount!!.type == "fixed_amount" && entitledSubtotal.signum() > 0) {
            // Spread across the entitled lines in proportion to their totals; the last line takes the remainder.
            val amount = money(discount.value).min(entitledSubtotal)
            var left = amount
            entitledIdx.forEachIndexed { n, i ->
                val share = if (n == entitledIdx.lastIndex) left else (amount * lineTotals[i]).divide(entitledSubtotal, 2, RoundingMode.HALF_UP)
                allocations[i] = share
                left -= share
            }
        }
        val subtotal = lineSubtotal - allocations.fold(BigDecimal.ZERO, BigDecimal::add)
        val weight = c.lines.sumOf { l -> (variantOf(l)?.second?.weight ?: 0.0) * l.quantity }
        val address = c.address
        val rates = if (address != null && requiresShipping(c)) shippingRates(address, subtotal, weight) else null
        val rate = rates?.find { it.handle == c.shippingHandle }
        val shippingPrice = rate?.price ?: BigDecimal.ZERO
        val shippingDiscount = if (applicable && discount!!.type == "free_shipping" && rate != null) shippingPrice else BigDecimal.ZERO
        val taxRate = taxRate(address)
        val taxBase = subtotal + if (info.taxShipping == true) shippingPrice - shippingDiscount else BigDecimal.ZERO
        val included = info.taxesIncluded == true
        val tax = if (included) (taxBase - taxBase.divide(BigDecimal.ONE + taxRate, 2, RoundingMode.HALF_UP)).cents() else (taxBase * taxRate).cents()
        val total = subtotal + shippingPrice - shippingDiscount + if (included) BigDecimal.ZERO else tax
        var due = total
        val cardUse = LinkedHashMap<Long, BigDecimal>()
        c.giftCards.forEach { applied ->
            val use = (giftCardBalance[applied.card.id!!] ?: BigDecimal.ZERO).min(due).max(BigDecimal.ZERO)
            cardUse[applied.appliedId] = use
            due -= use
        }
        return Totals(lineTotals, allocations, subtotal.cents(), rates, rate, shippingDiscount.cents(), tax, total.cents(), cardUse,
            due.cents(), discount, applicable)
    }

    private fun discountApplicationObj(d: DiscountCode, applicable: Boolean) = Obj("DiscountCodeApplication", mapOf(
        "code" to d.code,
        "applicable" to applicable,
        "allocationMethod" to if (d.type == "fixed_amount") "ACROSS" else "EACH",
        "targetSelection" to if (d.entitledCollections != null) "ENTITLED" else "ALL",
        "targetType" to if (d.type == "free_shipping") "SHIPPING_LINE" else "LINE_ITEM"
    ))

    private fun allocationObj(amount: BigDecimal, d: DiscountCode, applicable: Boolean) = Obj("DiscountAllocation", mapOf(
        "allocatedAmount" to moneyV2(amount), "discountApplication" to discountApplicationObj(d, applicable)
    ))

    private fun attributeObjs(list: List<Pair<String, String>>) = list.map { Obj("Attribute", mapOf("key" to it.first, "value" to it.second)) }

    private fun rateObj(r: Rate) = Obj("ShippingRate", mapOf("handle" to r.handle, "title" to r.title, "price" to r.price, "priceV2" to moneyV2(r.price)))

    private fun checkoutObj(c: CheckoutState): Obj {
        val t = totals(c)
        val lineObjs = c.lines.mapIndexed { i, l ->
            val pv = variantOf(l)
            Obj("CheckoutLineItem", mapOf(
                "id" to gid("CheckoutLineItem", "${l.id}?checkout=${c.token}"),
                "title" to pv?.first?.title,
                "quantity" to l.quantity,
                "variant" to pv?.let { variantObj(it.first, it.second) },
                "discountAllocations" to if (t.lineAllocations[i].signum() > 0) listOf(allocationObj(t.lineAllocations[i], t.discount!!, true)) else emptyList(),
                "customAttributes" to attributeObjs(l.attributes)
            ))
        }
        // availableShippingRates.ready is always true here, so a client polling for rates stops at
        // once, where Shopify answers false until it has computed them. taxExempt is fixed at
        // false. The checkout's createdAt and completedAt, though CheckoutState holds them, answer
        // null because they are not in this map.
        return Obj("Checkout", mapOf(
            "id" to gid("Checkout", "${c.token}?key=${c.key}"),
            "ready" to true,
            "requiresShipping" to requiresShipping(c),
            "taxesIncluded" to (info.taxesIncluded == true),
            "taxExempt" to false,
            "email" to c.email,
            "note" to c.note,
            "webUrl" to "${info.primaryDomainUrl}/checkouts/${c.token}?key=${c.key}",
            "currencyCode" to currency,
            "subtotalPrice" to t.subtotal, "subtotalPriceV2" to moneyV2(t.subtotal),
            "totalTax" to t.tax, "totalTaxV2" to moneyV2(t.tax),
            "totalPrice" to t.total, "totalPriceV2" to moneyV2(t.total),
            "paymentDue" to t.paymentDue, "paymentDueV2" to moneyV2(t.paymentDue),
            "discountApplications" to Fn { a ->
                val apps = t.discount?.let { listOf(discountApplicationObj(it, t.discountApplicable)) } ?: emptyList()
                connection("DiscountApplication", apps, a, { "0" }) { it }
            },
            "shippingDiscountAllocations" to if (t.shippingDiscount.signum() > 0) listOf(allocationObj(t.shippingDiscount, t.discount!!, true)) else emptyList(),
            "appliedGiftCards" to c.giftCards.map { g ->
                val used = t.cardUse[g.appliedId] ?: BigDecimal.ZERO
                val balance = (giftCardBalance[g.card.id!!] ?: BigDecimal.ZERO) - used
                val code = g.card.currencyCode ?: currency
                Obj("AppliedGiftCard", mapOf(
                    "id" to gid("AppliedGiftCard", g.appliedId), "amountUsed" to used, "amountUsedV2" to moneyV2(used, code),
                    "balance" to balance, "balanceV2" to moneyV2(balance, code), "lastCharacters" to g.card.code!!.takeLast(4)
                ))
            },
            "shippingAddress" to c.address?.let { addressObj(it) },
            "shippingLine" to t.shippingRate?.let { rateObj(it) },
            "availableShippingRates" to Obj("AvailableShippingRates", mapOf("ready" to true, "shippingRates" to t.rates?.map { rateObj(it) })),
            "lineItems" to Fn { a -> connection("CheckoutLineItem", lineObjs, a, { it.fields["id"] as String }) { it } },
            "order" to Fn { c.orderId?.let { id -> orders.find { it.id == id } }?.let { orderObj(it) } }
        ))
    }

    @Suppress("UNCHECKED_CAST")
    private fun attributes(value: Any?): List<Pair<String, String>> =
        (value as List<Map<String, Any?>>?).orEmpty().map { (it["key"] as String? ?: "") to (it["value"] as String? ?: "") }

    /** Line inputs as lines; errors name the input path of each bad line. */
    @Suppress("UNCHECKED_CAST")
    private fun linesFromInput(value: Any?, path: List<String>, errors: MutableList<UserErr>): List<Line> {
        val out = mutableListOf<Line>()
        (value as List<Map<String, Any?>>?).orEmpty().forEachIndexed { i, input ->
            val variantId = rawId(input["variantId"] as String?, "ProductVariant")
            val quantity = (input["quantity"] as Number?)?.toInt() ?: 0
            val pv = variantId?.let { variantById[it] }
            when {
                pv == null -> errors += UserErr(path + listOf("$i", "variantId"), "Variant is invalid", "INVALID")
                quantity < 0 -> errors += UserErr(path + listOf("$i", "quantity"), "Quantity must be greater than or equal to 0", "GREATER_THAN_OR_EQUAL_TO")
                quantity == 0 -> Unit
                !available(pv.second) -> errors += UserErr(path + listOf("$i", "quantity"), "Only 0 left in stock for ${pv.first.title}.", "NOT_ENOUGH_IN_STOCK")
                else -> {
                    val attrs = attributes(input["customAttributes"])
                    val same = out.find { it.variantId == variantId && it.attributes == attrs }
                    if (same != null) same.quantity += quantity else out += Line(newId(), variantId, quantity, attrs)
                }
            }
        }
        return out
    }

    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** Runs [change] on the checkout named by the id argument and answers with the payload type's fields. */
    private fun checkoutMutation(payloadType: String, id: String?, change: (CheckoutState, MutableList<UserErr>) -> Unit): Obj {
        val errors = mutableListOf<UserErr>()
        val c = parseGid(id)?.takeIf { it.first == "Checkout" }?.second?.let { checkouts[it.substringBefore('?')] }
        when {
            c == null -> errors += UserErr(listOf("checkoutId"), "Checkout does not exist", "INVALID")
            c.completedAt != null -> errors += UserErr(listOf("checkoutId"), "Checkout is already completed.", "ALREADY_COMPLETED")
            else -> change(c, errors)
        }
        return payload(payloadType, c, errors)
    }

    private fun payload(type: String, c: CheckoutState?, errors: List<UserErr>, payment: PaymentState? = null): Obj {
        val checkoutErrors = errors.map { checkoutUserError(it) }
        val userErrors = if (type == "CheckoutLineItemsReplacePayload") checkoutErrors
        else errors.map { Obj("UserError", mapOf("field" to it.field, "message" to it.message)) }
        return Obj(type, mapOf(
            "checkout" to c?.let { checkoutObj(it) },
            "payment" to payment?.let { paymentObj(it) },
            "checkoutUserErrors" to checkoutErrors,
            "userErrors" to userErrors
        ))
    }

    private fun checkoutUserError(e: UserErr) = Obj("CheckoutUserError", mapOf("field" to e.field, "message" to e.message, "code" to e.code))

    @Suppress("UNCHECKED_CAST")
    private fun mutationRoot() = Obj("Mutation", mapOf(
        "checkoutCreate" to Fn { a -> checkoutCreate(a["input"] as Map<String, Any?>) },
        "checkoutLineItemsReplace" to Fn { a ->
            checkoutMutation("CheckoutLineItemsReplacePayload", a["checkoutId"] as String?) { c, errors ->
                val lines = linesFromInput(a["lineItems"], listOf("lineItems"), errors)
                if (errors.isEmpty()) {
                    c.lines.clear()
                    c.lines += lines
                }
            }
        },
        "checkoutLineItemsAdd" to Fn { a ->
            checkoutMutation("CheckoutLineItemsAddPayload", a["checkoutId"] as String?) { c, errors ->
                val lines = linesFromInput(a["lineItems"], listOf("lineItems"), errors)
                if (errors.isEmpty()) lines.forEach { l ->
                    val same = c.lines.find { it.variantId == l.variantId && it.attributes == l.attributes }
                    if (same != null) same.quantity += l.quantity else c.lines += l
                }
            }
        },
        "checkoutLineItemsRemove" to Fn { a ->
            checkoutMutation("CheckoutLineItemsRemovePayload", a["checkoutId"] as String?) { c, errors ->
                val ids = (a["lineItemIds"] as List<String?>?).orEmpty().map { parseGid(it)?.second?.substringBefore('?')?.toLongOrNull() }
                ids.forEachIndexed { i, id ->
                    if (c.lines.none { it.id == id }) errors += UserErr(listOf("lineItemIds", "$i"), "Line item with id ${a["lineItemIds"]?.let { (it as List<*>)[i] }} not found", "LINE_ITEM_NOT_FOUND")
                }
                if (errors.isEmpty()) c.lines.removeAll { ids.contains(it.id) }
            }
        },
        "checkoutShippingAddressUpdateV2" to Fn { a ->
            checkoutMutation("CheckoutShippingAddressUpdateV2Payload", a["checkoutId"] as String?) { c, errors ->
                val address = addressFromInput(a["shippingAddress"] as Map<String, Any?>)
                errors += validateAddress(address, "shippingAddress")
                if (errors.isEmpty()) {
                    c.address = address
                    // A rate chosen for the old address stays only if the new address offers it.
                    if (totals(c).rates?.none { it.handle == c.shippingHandle } != false) c.shippingHandle = null
                }
            }
        },
        "checkoutEmailUpdateV2" to Fn { a ->
            checkoutMutation("CheckoutEmailUpdateV2Payload", a["checkoutId"] as String?) { c, errors ->
                val email = (a["email"] as String?)?.trim()
                if (email.isNullOrEmpty() || !emailPattern.matches(email)) errors += UserErr(listOf("email"), "Email is invalid", "INVALID")
                else c.email = email
            }
        },
        "checkoutAttributesUpdateV2" to Fn { a ->
            checkoutMutation("CheckoutAttributesUpdateV2Payload", a["checkoutId"] as String?) { c, _ ->
                val input = a["input"] as Map<String, Any?>
                // Only note is read from the attributes input; customAttributes in the same input,
                // which Shopify stores on the checkout, are ignored here.
                if (input.containsKey("note")) c.note = input["note"] as String?
            }
        },
        "checkoutShippingLineUpdate" to Fn { a ->
            checkoutMutation("CheckoutShippingLineUpdatePayload", a["checkoutId"] as String?) { c, errors ->
                val handle = a["shippingRateHandle"] as String?
                val rates = totals(c).rates
                when {
                    rates == null -> errors += UserErr(listOf("shippingRateHandle"), "Shipping address can't be blank", "BLANK")
                    rates.none { it.handle == handle } -> errors += UserErr(listOf("shippingRateHandle"), "Shipping rate is not available", "INVALID")
                    else -> c.shippingHandle = handle
                }
            }
        },
        "checkoutDiscountCodeApplyV2" to Fn { a ->
            checkoutMutation("CheckoutDiscountCodeApplyV2Payload", a["checkoutId"] as String?) { c, errors ->
                applyDiscount(c, a["discountCode"] as String?, errors)
            }
        },
        "checkoutDiscountCodeRemove" to Fn { a ->
            checkoutMutation("CheckoutDiscountCodeRemovePayload", a["checkoutId"] as String?) { c, _ -> c.discountCode = null }
        },
        "checkoutGiftCardsAppend" to Fn { a ->
            checkoutMutation("CheckoutGiftCardsAppendPayload", a["checkoutId"] as String?) { c, errors ->
                (a["giftCardCodes"] as List<String?>?).orEmpty().forEachIndexed { i, code -> applyGiftCard(c, code, i, errors) }
            }
        },
        "checkoutGiftCardRemoveV2" to Fn { a ->
            checkoutMutation("CheckoutGiftCardRemoveV2Payload", a["checkoutId"] as String?) { c, errors ->
                val id = rawId(a["appliedGiftCardId"] as String?, "AppliedGiftCard")
                if (!c.giftCards.removeAll { it.appliedId == id }) {
                    errors += UserErr(listOf("appliedGiftCardId"), "Gift card was not applied to this checkout", "GIFT_CARD_NOT_FOUND")
                }
            }
        },
        "checkoutCompleteWithCreditCardV2" to Fn { a ->
            complete("CheckoutCompleteWithCreditCardV2Payload", a["checkoutId"] as String?, a["payment"] as Map<String, Any?>, "credit_card")
        },
        "checkoutCompleteWithTokenizedPaymentV2" to Fn { a ->
            complete("CheckoutCompleteWithTokenizedPaymentV2Payload", a["checkoutId"] as String?, a["payment"] as Map<String, Any?>, "tokenized")
        },
        "checkoutCompleteFree" to Fn { a -> complete("CheckoutCompleteFreePayload", a["checkoutId"] as String?, null, "free") },
        "customerCreate" to Fn { a -> customerCreate(a["input"] as Map<String, Any?>) },
        "customerAccessTokenCreate" to Fn { a -> customerAccessTokenCreate(a["input"] as Map<String, Any?>) },
        "customerRecover" to Fn { a -> customerRecover(a["email"] as String?) }
    ))

    @Suppress("UNCHECKED_CAST")
    private fun checkoutCreate(input: Map<String, Any?>): Obj {
        val errors = mutableListOf<UserErr>()
        // Only lineItems, email and shippingAddress are read from the input; note and
        // customAttributes, which Shopify's checkoutCreate also takes, are dropped here.
        val c = CheckoutState(newToken(), newToken(8), now())
        c.lines += linesFromInput(input["lineItems"], listOf("input", "lineItems"), errors)
        (input["email"] as String?)?.trim()?.let { email ->
            if (!emailPattern.matches(email)) errors += UserErr(listOf("input", "email"), "Email is invalid", "INVALID") else c.email = email
        }
        (input["shippingAddress"] as Map<String, Any?>?)?.let {
            val address = addressFromInput(it)
            val addressErrors = validateAddress(address, "shippingAddress")
            if (addressErrors.isEmpty()) c.address = address else errors += addressErrors.map { e -> UserErr(listOf("input") + e.field.orEmpty(), e.message, e.code) }
        }
        if (errors.isNotEmpty()) return payload("CheckoutCreatePayload", null, errors)
        checkouts[c.token] = c
        return payload("CheckoutCreatePayload", c, errors)
    }

    private fun applyDiscount(c: CheckoutState, code: String?, errors: MutableList<UserErr>) {
        val d = findDiscount(code)
        val field = listOf("discountCode")
        val now = DateTime.now(DateTimeZone.UTC)
        when {
            d == null -> errors += UserErr(field, "Discount code Unable to find a valid discount matching the code entered", "DISCOUNT_NOT_FOUND")
            d.enabled == false -> errors += UserErr(field, "Discount code ${d.code} is disabled", "DISCOUNT_DISABLED")
            d.endsAt != null && !DateTime(d.endsAt).isAfter(now) -> errors += UserErr(field, "Discount code ${d.code} has expired", "DISCOUNT_EXPIRED")
            d.startsAt != null && DateTime(d.startsAt).isAfter(now) -> errors += UserErr(field, "Discount code ${d.code} is not active yet", "UNABLE_TO_APPLY")
            d.oncePerCustomer == true && c.email != null && discountUsedBy[d.code!!.uppercase()].orEmpty().contains(c.email!!.lowercase()) ->
                errors += UserErr(field, "Discount code ${d.code} has already been used", "CUSTOMER_ALREADY_USED_ONCE_PER_CUSTOMER_DISCOUNT_NOTICE")
            else -> {
                val previous = c.discountCode
                c.discountCode = d.code
                val t = totals(c)
                if (!t.discountApplicable) {
                    c.discountCode = previous
                    val min = d.minimumSubtotal?.let { " (minimum subtotal ${money(it).toPlainString()} $currency)" } ?: ""
                    errors += UserErr(field, "Discount code ${d.code} isn't valid for the items in your cart$min", "UNABLE_TO_APPLY")
                }
            }
        }
    }

    private fun applyGiftCard(c: CheckoutState, code: String?, index: Int, errors: MutableList<UserErr>) {
        val normalized = code.orEmpty().replace(Regex("[\\s-]"), "").uppercase()
        val field = listOf("giftCardCodes", "$index")
        val card = data.giftCards.orEmpty().find { it.code!!.replace(Regex("[\\s-]"), "").uppercase() == normalized }
        when {
            normalized.length < 8 -> errors += UserErr(field, "Gift card code is invalid", "GIFT_CARD_CODE_INVALID")
            card == null -> errors += UserErr(field, "Gift card code is invalid", "GIFT_CARD_NOT_FOUND")
            card.enabled == false -> errors += UserErr(field, "Gift card is disabled", "GIFT_CARD_DISABLED")
            card.expiresOn != null && !LocalDate.parse(card.expiresOn).isAfter(LocalDate.now(DateTimeZone.UTC)) ->
                errors += UserErr(field, "Gift card has expired", "GIFT_CARD_EXPIRED")
            (card.currencyCode ?: currency) != currency -> errors += UserErr(field, "Gift card currency does not match the checkout currency", "GIFT_CARD_CURRENCY_MISMATCH")
            (giftCardBalance[card.id!!] ?: BigDecimal.ZERO).signum() <= 0 -> errors += UserErr(field, "Gift card has no funds left", "GIFT_CARD_DEPLETED")
            c.giftCards.any { it.card.id == card.id } -> errors += UserErr(field, "Gift card has already been applied", "GIFT_CARD_ALREADY_APPLIED")
            totals(c).paymentDue.signum() <= 0 -> errors += UserErr(field, "Gift card can't be used: nothing is left to pay", "GIFT_CARD_UNUSABLE")
            else -> c.giftCards += AppliedCard(newId(), card)
        }
    }

    // endregion

    // region payments and orders

    private class PaymentState(
        val id: Long, val checkoutToken: String, val idempotencyKey: String?, val amount: BigDecimal, val test: Boolean,
        val success: Boolean, val errorMessage: String?, val creditCard: Map<String, Any?>?
    )

    private class OrderLine(val variantId: Long?, val title: String, val quantity: Int, val price: BigDecimal, val attributes: List<Pair<String, String>>)

    private class OrderState(
        val id: Long, val number: Int, val token: String, val processedAt: String, val email: String?, val lines: List<OrderLine>,
        val shippingAddress: AddressData?, val subtotal: BigDecimal, val shipping: BigDecimal, val tax: BigDecimal, val total: BigDecimal
    )

    @Suppress("UNCHECKED_CAST")
    private fun complete(payloadType: String, checkoutId: String?, payment: Map<String, Any?>?, kind: String): Obj {
        val errors = mutableListOf<UserErr>()
        val c = parseGid(checkoutId)?.takeIf { it.first == "Checkout" }?.second?.let { checkouts[it.substringBefore('?')] }
        if (c == null) return payload(payloadType, null, listOf(UserErr(listOf("checkoutId"), "Checkout does not exist", "INVALID")))
        val key = payment?.get("idempotencyKey") as String?
        payments.values.find { it.checkoutToken == c.token && key != null && it.idempotencyKey == key }?.let {
            return payload(payloadType, c, errors, it)
        }
        if (c.completedAt != null) return payload(payloadType, c, listOf(UserErr(listOf("checkoutId"), "Checkout is already completed.", "ALREADY_COMPLETED")))
        val t = totals(c)
        if (c.lines.isEmpty()) errors += UserErr(listOf("lineItems"), "Line items can't be blank", "EMPTY")
        if (c.email.isNullOrBlank()) errors += UserErr(listOf("email"), "Email can't be blank", "BLANK")
        if (requiresShipping(c) && c.address == null) errors += UserErr(listOf("shippingAddress"), "Shipping address can't be blank", "BLANK")
        if (requiresShipping(c) && c.address != null && t.shippingRate == null) errors += UserErr(listOf("shippingLine"), "Shipping line can't be blank", "BLANK")
        c.lines.forEachIndexed { i, l ->
            val v = variantOf(l)?.second
            val left = stock[l.variantId] ?: 0
            if (v != null && v.inventoryPolicy != "continue" && l.quantity > left) {
                errors += UserErr(listOf("lineItems", "$i", "quantity"), "Only ${maxOf(left, 0)} left in stock.", "NOT_ENOUGH_IN_STOCK")
            }
        }
        val amount = (payment?.get("paymentAmount") as Map<String, Any?>?)?.get("amount")?.toString()?.let { money(it) }
        when (kind) {
            "free" -> if (t.paymentDue.signum() != 0) errors += UserErr(listOf("checkoutId"), "Checkout is not free: ${t.paymentDue.toPlainString()} $currency is due", "INVALID")
            else -> {
                if (amount == null) errors += UserErr(listOf("payment", "paymentAmount"), "Payment amount can't be blank", "MISSING_PAYMENT_INPUT")
                else if (amount.compareTo(t.paymentDue) != 0) {
                    errors += UserErr(listOf("payment", "paymentAmount"), "Payment amount ${amount.toPlainString()} does not match the amount due ${t.paymentDue.toPlainString()}", "TOTAL_PRICE_MISMATCH")
                }
                val currencyCode = (payment?.get("paymentAmount") as Map<String, Any?>?)?.get("currencyCode") as String?
                if (currencyCode != null && currencyCode != currency) errors += UserErr(listOf("payment", "paymentAmount", "currencyCode"), "Currency does not match the checkout currency", "INVALID")
            }
        }
        if (errors.isNotEmpty()) return payload(payloadType, c, errors)

        val source = when (kind) {
            // A vault id is good for one charge, and only if this shop's card vault issued it.
            "credit_card" -> (payment?.get("vaultId") as String?)?.takeIf { vault.remove(it) != null }
            "tokenized" -> payment?.get("paymentData") as String?
            else -> "free"
        }
        val charged = !source.isNullOrBlank()
        val p = PaymentState(newId(), c.token, key, t.paymentDue, payment?.get("test") == true, charged,
            if (charged) null else "Your card was declined.",
            if (kind == "credit_card") (payment?.get("billingAddress") as Map<String, Any?>?) else null)
        payments[p.id] = p
        if (charged) placeOrder(c, t)
        return payload(payloadType, c, errors, p)
    }

    private fun placeOrder(c: CheckoutState, t: Totals) {
        val lines = c.lines.mapIndexed { i, l ->
            val pv = variantOf(l)
            stock[l.variantId] = (stock[l.variantId] ?: 0) - l.quantity
            OrderLine(l.variantId, pv?.first?.title ?: "", l.quantity, t.lineTotals[i] - t.lineAllocations[i], l.attributes)
        }
        c.giftCards.forEach { g -> giftCardBalance[g.card.id!!] = (giftCardBalance[g.card.id!!] ?: BigDecimal.ZERO) - (t.cardUse[g.appliedId] ?: BigDecimal.ZERO) }
        if (t.discountApplicable) c.email?.let { discountUsedBy.getOrPut(t.discount!!.code!!.uppercase()) { mutableSetOf() } += it.lowercase() }
        val order = OrderState(newId(), nextOrderNumber++, newToken(), now(), c.email, lines, c.address, t.subtotal,
            t.shipping - t.shippingDiscount, t.tax, t.total)
        orders += order
        c.completedAt = order.processedAt
        c.orderId = order.id
    }

    private fun orderFromData(customer: CustomerState, o: OrderData): OrderState {
        val address = customer.addresses.getOrNull(o.shippingAddress ?: -1)
        val lines = o.lines.orEmpty().map { l ->
            val pv = variantById[l.variantId]
            OrderLine(l.variantId, pv?.first?.title ?: "", l.quantity ?: 1, money(l.price) * BigDecimal(l.quantity ?: 1), emptyList())
        }
        val subtotal = lines.fold(BigDecimal.ZERO) { acc, l -> acc + l.price } - money(o.discount)
        val shipping = money(o.shipping)
        val tax = ((subtotal + if (info.taxShipping == true) shipping else BigDecimal.ZERO) * taxRate(address)).cents()
        return OrderState(o.id!!, o.orderNumber!!, "order${o.id}", o.processedAt!!, customer.email, lines, address, subtotal.cents(),
            shipping, tax, (subtotal + shipping + tax).cents())
    }

    /**
     * ready is always true and the transaction kind always SALE here, as complete settles the
     * payment in the same call. Shopify processes a payment asynchronously, with ready false until
     * it is done, so a client polls it. creditCard answers only the billing address names, not the
     * brand or last digits Shopify gives, though the vault keeps them.
     */
    private fun paymentObj(p: PaymentState): Obj {
        val status = if (p.success) "SUCCESS" else "FAILURE"
        return Obj("Payment", mapOf(
            "id" to gid("Payment", p.id),
            "idempotencyKey" to p.idempotencyKey,
            "ready" to true,
            "test" to p.test,
            "amount" to p.amount,
            "errorMessage" to p.errorMessage,
            "transaction" to Obj("Transaction", mapOf(
                "kind" to "SALE", "status" to status, "statusV2" to status, "test" to p.test
            )),
            "checkout" to Fn { checkouts[p.checkoutToken]?.let { checkoutObj(it) } },
            "creditCard" to p.creditCard?.let { b ->
                Obj("CreditCard", mapOf("firstName" to b["firstName"], "lastName" to b["lastName"]))
            }
        ))
    }

    /**
     * Order fields such as email, shippingAddress and the subtotal, shipping and tax amounts
     * answer null here, as only these are in the map, though OrderState holds them and Shopify
     * answers them.
     */
    private fun orderObj(o: OrderState): Obj = Obj("Order", mapOf(
        "id" to gid("Order", o.id),
        "orderNumber" to o.number,
        "processedAt" to o.processedAt,
        "statusUrl" to "${info.primaryDomainUrl}/orders/${o.token}/authenticate",
        "customerUrl" to "${info.primaryDomainUrl}/account/orders/${o.id}",
        "totalPrice" to o.total, "totalPriceV2" to moneyV2(o.total),
        "lineItems" to Fn { a ->
            connection("OrderLineItem", o.lines, a, { "${it.variantId}" }) { l ->
                Obj("OrderLineItem", mapOf("title" to l.title, "quantity" to l.quantity))
            }
        }
    ))

    // endregion

    // region shop pages (order status and web checkout, served by the stub server at the shop's primary domain)

    private fun price(amount: BigDecimal) = info.moneyFormat?.replace("{{amount}}", amount.toPlainString()) ?: "${amount.toPlainString()} $currency"

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun html(title: String, lines: List<Pair<String, BigDecimal>>, total: BigDecimal, rest: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(title)}</title></head><body><h1>${esc(title)}</h1><ul>" +
            lines.joinToString("") { "<li>${esc(it.first)}: ${esc(price(it.second))}</li>" } +
            "</ul><p>Total: ${esc(price(total))}</p>$rest</body></html>"

    /** The order status page at the order's statusUrl: its lines, total and status; null for another token. */
    fun orderStatusPage(token: String): String? = synchronized(this) {
        val o = orders.find { it.token == token } ?: return null
        html("${info.name} order #${o.number}", o.lines.map { "${it.title} × ${it.quantity}" to it.price }, o.total,
            "<p>Status: paid, placed ${esc(o.processedAt.take(10))}</p>")
    }

    private fun webCheckout(token: String, key: String?) = checkouts[token]?.takeIf { it.key == key }

    /** The page at the checkout's webUrl: its lines and total, and a Pay button (or its order once paid); null for another key. */
    fun checkoutPage(token: String, key: String?, errors: List<String> = emptyList()): String? = synchronized(this) {
        val c = webCheckout(token, key) ?: return null
        val t = totals(c)
        val lines = c.lines.mapIndexed { i, l -> "${variantOf(l)?.first?.title} × ${l.quantity}" to t.lineTotals[i] - t.lineAllocations[i] }
        html("${info.name} checkout", lines, t.paymentDue, errors.joinToString("") { "<p>${esc(it)}</p>" } +
            if (c.completedAt != null) "<p>Paid: order #${orders.find { it.id == c.orderId }?.number}</p>"
            else "<form method=\"post\" action=\"?key=${esc(key.orEmpty())}\"><button type=\"submit\">Pay now</button></form>")
    }

    /** Completes the checkout as paid on its web page: what stops it (empty when the order is placed); null for another key. */
    @Suppress("UNCHECKED_CAST")
    fun payWebCheckout(token: String, key: String?): List<String>? = synchronized(this) {
        val c = webCheckout(token, key) ?: return null
        val payment = mapOf("paymentAmount" to mapOf("amount" to totals(c).paymentDue.toPlainString(), "currencyCode" to currency))
        val result = complete("CheckoutCompleteWithCreditCardV2Payload", gid("Checkout", "${c.token}?key=${c.key}"), payment, "web")
        (result.fields["checkoutUserErrors"] as List<Obj>).map { it.fields["message"] as String }
    }

    // endregion

    // region card vault

    private class VaultedCard(val brand: String, val lastDigits: String, val firstName: String?, val lastName: String?)

    private val vault = HashMap<String, VaultedCard>()

    /**
     * The card vault at the shop's cardVaultUrl: checks the card (Luhn digits, a brand the shop accepts, a month
     * not past, a 3-digit or, for American Express, 4-digit code) and answers the vault id a checkout is then
     * completed with; a bad card throws IllegalArgumentException with the reason.
     */
    fun vaultCard(firstName: String?, lastName: String?, number: String, expireMonth: String, expireYear: String, verificationCode: String): String =
        synchronized(this) {
            val digits = number.replace(Regex("[\\s-]"), "")
            require(digits.matches(Regex("\\d{12,19}")) && luhn(digits)) { "Card number is invalid" }
            val brand = cardBrand(digits)
            require(brand != null && info.acceptedCardBrands.orEmpty().let { it.isEmpty() || brand in it }) { "Card brand is not supported" }
            val month = expireMonth.trim().toIntOrNull()
            val year = expireYear.trim().toIntOrNull()?.let { if (it < 100) it + 2000 else it }
            require(month != null && month in 1..12 && year != null) { "Expiry date is invalid" }
            val today = LocalDate.now(DateTimeZone.UTC)
            require(year > today.year || (year == today.year && month >= today.monthOfYear)) { "Card has expired" }
            require(verificationCode.trim().matches(Regex(if (brand == "AMERICAN_EXPRESS") "\\d{4}" else "\\d{3}"))) { "Security code is invalid" }
            val id = "vault-" + newToken()
            vault[id] = VaultedCard(brand, digits.takeLast(4), firstName, lastName)
            id
        }

    private fun luhn(digits: String): Boolean = digits.reversed().mapIndexed { i, c ->
        val d = c - '0'
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun cardBrand(digits: String): String? {
        val two = digits.take(2).toInt()
        val four = digits.take(4).toInt()
        return when {
            digits.startsWith("4") -> "VISA"
            two in 51..55 || four in 2221..2720 -> "MASTERCARD"
            two == 34 || two == 37 -> "AMERICAN_EXPRESS"
            digits.startsWith("6011") || two == 65 || digits.take(3).toInt() in 644..649 -> "DISCOVER"
            else -> null
        }
    }

    // endregion

    // region customers

    private class CustomerState(
        val id: Long, val email: String, val password: String, val firstName: String?, val lastName: String?, val phone: String?,
        val addresses: MutableList<AddressData>
    )

    private class TokenState(val customerId: Long, val expiresAt: DateTime)

    private fun customerFromToken(token: String?): CustomerState? {
        val t = tokens[token ?: return null] ?: return null
        if (!t.expiresAt.isAfterNow) return null
        return customers.find { it.id == t.customerId }
    }

    /**
     * Customer fields such as acceptsMarketing, createdAt and defaultAddress answer null here, as
     * they are not in this map, though the data file gives them and Shopify answers them.
     */
    private fun customerObj(c: CustomerState) = Obj("Customer", mapOf(
        "id" to gid("Customer", c.id),
        "email" to c.email,
        "firstName" to c.firstName,
        "lastName" to c.lastName,
        "displayName" to listOfNotNull(c.firstName, c.lastName).joinToString(" ").ifBlank { c.email },
        "phone" to c.phone,
        "addresses" to Fn { a -> connection("MailingAddress", c.addresses, a, { it.id.toString() }) { addressObj(it) } },
        "orders" to Fn { a ->
            val mine = orders.filter { it.email.equals(c.email, ignoreCase = true) }.sortedBy { it.id }
            connection("Order", mine, a, { it.id.toString() }) { orderObj(it) }
        }
    ))

    private fun customerErrors(type: String, errors: List<UserErr>, fields: Map<String, Any?>) = Obj(type, fields + mapOf(
        "customerUserErrors" to errors.map { Obj("CustomerUserError", mapOf("field" to it.field, "message" to it.message, "code" to it.code)) },
        "userErrors" to errors.map { Obj("UserError", mapOf("field" to it.field, "message" to it.message)) }
    ))

    private fun customerCreate(input: Map<String, Any?>): Obj {
        val email = (input["email"] as String?)?.trim().orEmpty()
        val password = input["password"] as String? ?: ""
        val errors = mutableListOf<UserErr>()
        if (email.isEmpty()) errors += UserErr(listOf("input", "email"), "Email can't be blank", "BLANK")
        else if (!emailPattern.matches(email)) errors += UserErr(listOf("input", "email"), "Email is invalid", "INVALID")
        else if (customers.any { it.email.equals(email, ignoreCase = true) }) errors += UserErr(listOf("input", "email"), "Email has already been taken", "TAKEN")
        if (password.isEmpty()) errors += UserErr(listOf("input", "password"), "Password can't be blank", "BLANK")
        else if (password != password.trim()) errors += UserErr(listOf("input", "password"), "Password cannot start or end with whitespace", "PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE")
        else if (password.length < 5) errors += UserErr(listOf("input", "password"), "Password is too short (minimum is 5 characters)", "TOO_SHORT")
        else if (password.length > 40) errors += UserErr(listOf("input", "password"), "Password is too long (maximum is 40 characters)", "TOO_LONG")
        if (errors.isNotEmpty()) return customerErrors("CustomerCreatePayload", errors, mapOf("customer" to null))
        // The input's phone and acceptsMarketing, which Shopify's customerCreate stores, are not
        // kept: a customer created here always has a null phone.
        val c = CustomerState(newId(), email, password, input["firstName"] as String?, input["lastName"] as String?, null, mutableListOf())
        customers += c
        return customerErrors("CustomerCreatePayload", errors, mapOf("customer" to customerObj(c)))
    }

    private fun customerAccessTokenCreate(input: Map<String, Any?>): Obj {
        val email = (input["email"] as String?)?.trim()
        val c = customers.find { it.email.equals(email, ignoreCase = true) && it.password == input["password"] }
            ?: return customerErrors("CustomerAccessTokenCreatePayload",
                listOf(UserErr(null, "Unidentified customer", "UNIDENTIFIED_CUSTOMER")), mapOf("customerAccessToken" to null))
        val token = newToken()
        val expires = DateTime.now(DateTimeZone.UTC).plusDays(30)
        tokens[token] = TokenState(c.id, expires)
        return customerErrors("CustomerAccessTokenCreatePayload", emptyList(), mapOf(
            "customerAccessToken" to Obj("CustomerAccessToken", mapOf("accessToken" to token, "expiresAt" to expires.toString()))
        ))
    }

    private fun customerRecover(email: String?): Obj {
        val c = customers.find { it.email.equals(email?.trim(), ignoreCase = true) }
            ?: return customerErrors("CustomerRecoverPayload", listOf(UserErr(listOf("email"), "Could not find customer", "UNIDENTIFIED_CUSTOMER")), emptyMap())
        // The reset e-mail a real store would send is recorded instead.
        recoveryRequests += c.email to now()
        return customerErrors("CustomerRecoverPayload", emptyList(), emptyMap())
    }

    // endregion

    companion object {
        private val servers = HashMap<String, StorefrontServer>()

        /**
         * The server of the shop at [domain], checked against the data file's shop domain and Storefront access
         * token: another domain cannot be reached, another token is refused (HTTP 401).
         */
        @Synchronized
        fun forShop(domain: String, token: String): StorefrontServer {
            val host = domain.trim().removePrefix("https://").removePrefix("http://").trimEnd('/')
            val server = ShopData.files().asSequence()
                .map { f -> servers.getOrPut(f.absolutePath) { StorefrontServer(ShopData.load(f)) } }
                .find { it.info.domain.equals(host, ignoreCase = true) }
                ?: throw GraphError.NetworkError("Unable to resolve host \"$domain\": no Storefront at this domain")
            val expected = server.info.storefrontAccessToken
            if (!expected.isNullOrEmpty() && token != expected) {
                throw GraphError.HttpError(401, "Unauthorized: invalid Storefront access token")
            }
            return server
        }

        /** The server whose shop keeps its card vault at [url]; another URL cannot be reached. */
        @Synchronized
        fun forCardVault(url: String): StorefrontServer =
            ShopData.files().asSequence()
                .map { f -> servers.getOrPut(f.absolutePath) { StorefrontServer(ShopData.load(f)) } }
                .find { !it.info.cardVaultUrl.isNullOrBlank() && it.info.cardVaultUrl.equals(url.trim(), ignoreCase = true) }
                ?: throw java.io.IOException("Unable to resolve host \"$url\": no card vault at this address")

        /** The server of the shop whose primary domain is the stub server's /shops/[name], where its shop pages are. */
        @Synchronized
        fun forShopPages(name: String): StorefrontServer? = ShopData.files().asSequence()
            .map { f -> servers.getOrPut(f.absolutePath) { StorefrontServer(ShopData.load(f)) } }
            .find { it.info.primaryDomainUrl.orEmpty().endsWith("/shops/$name") }

        /** Creates a single-use discount code in the shop at [domain], as an app with the shop's Admin API access does. */
        @Synchronized
        fun createDiscountCode(domain: String, code: String, type: String, value: String, title: String) {
            val server = ShopData.files().asSequence().map { f -> servers.getOrPut(f.absolutePath) { StorefrontServer(ShopData.load(f)) } }
                .find { it.info.domain.equals(domain, ignoreCase = true) } ?: throw IllegalArgumentException("No shop at $domain")
            val discount = DiscountCode().also { it.code = code; it.type = type; it.value = value; it.title = title; it.oncePerCustomer = true }
            synchronized(server) { server.data.discountCodes = server.data.discountCodes.orEmpty() + discount }
        }

        /** Drops the servers' in-memory state, so the next call starts again from the data file. */
        @Synchronized
        fun reset() {
            servers.clear()
        }
    }
}
