// Part of the stand-in for the Shopify Storefront API server (not reachable here): the shop's data as read from
// stubs/shopify/shop.json (shop settings, taxes, shipping zones, discount codes, gift cards, collections, products,
// customers with addresses and orders, countries).
package com.shopify.buy3.server

import com.google.gson.Gson
import java.io.File
import java.math.BigDecimal

internal class ShopData {
    var shop: ShopInfo? = null
    var taxes: Map<String, TaxZone>? = null
    var shippingZones: List<ShippingZone>? = null
    var discountCodes: List<DiscountCode>? = null
    var giftCards: List<GiftCardData>? = null
    var collections: List<CollectionData>? = null
    var products: List<ProductData>? = null
    var customers: List<CustomerData>? = null
    var countries: List<CountryData>? = null

    companion object {
        /**
         * The shop data files: the system property buy3.shop.data (one file), else every *.json of stubs/shopify
         * found above the working folder (shop.json, urbanplanet.json, ...).
         */
        fun files(): List<File> {
            System.getProperty("buy3.shop.data")?.let { return listOf(File(it)) }
            var dir: File? = File(System.getProperty("user.dir") ?: ".").absoluteFile
            while (dir != null) {
                val d = File(dir, "stubs/shopify")
                if (File(d, "shop.json").isFile) {
                    return d.listFiles { f -> f.isFile && f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }
                }
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/shopify/shop.json not found (set -Dbuy3.shop.data=<file>)")
        }

        fun load(file: File): ShopData = file.reader(Charsets.UTF_8).use { Gson().fromJson(it, ShopData::class.java) }
    }
}

internal class ShopInfo {
    var name: String? = null
    var description: String? = null
    var domain: String? = null
    var primaryDomainUrl: String? = null
    var cardVaultUrl: String? = null
    var storefrontAccessToken: String? = null
    var currencyCode: String? = null
    var countryCode: String? = null
    var moneyFormat: String? = null
    var acceptedCardBrands: List<String>? = null
    var taxesIncluded: Boolean? = null
    var taxShipping: Boolean? = null
    var nextOrderNumber: Int? = null
}

internal class TaxZone {
    var rate: Double? = null
    var provinces: Map<String, Double>? = null
}

internal class ShippingZone {
    var name: String? = null
    var countries: List<String>? = null
    var rates: List<ShippingRateData>? = null
}

internal class ShippingRateData {
    var handle: String? = null
    var title: String? = null
    var price: String? = null
    var freeAboveSubtotal: String? = null
    var perKgAbove2Kg: String? = null
    var excludedProvinces: List<String>? = null
}

internal class DiscountCode {
    var code: String? = null
    var type: String? = null
    var value: String? = null
    var title: String? = null
    var minimumSubtotal: String? = null
    var entitledCollections: List<String>? = null
    var startsAt: String? = null
    var endsAt: String? = null
    var enabled: Boolean? = null
    var oncePerCustomer: Boolean? = null
    var usedBy: List<String>? = null
}

internal class GiftCardData {
    var id: Long? = null
    var code: String? = null
    var balance: String? = null
    var currencyCode: String? = null
    var enabled: Boolean? = null
    var expiresOn: String? = null
}

internal class ImageData {
    var id: Long? = null
    var src: String? = null
    var altText: String? = null
}

internal class CollectionData {
    var id: Long? = null
    var handle: String? = null
    var title: String? = null
    var description: String? = null
    var image: ImageData? = null
    var updatedAt: String? = null
    var products: List<Long>? = null
}

internal class OptionData {
    var name: String? = null
    var values: List<String>? = null
}

internal class VariantData {
    var id: Long? = null
    var title: String? = null
    var sku: String? = null
    var options: Map<String, String>? = null
    var price: String? = null
    var compareAtPrice: String? = null
    var inventory: Int? = null
    var inventoryPolicy: String? = null
    var weight: Double? = null
    var imageIndex: Int? = null
}

internal class MetafieldData {
    var namespace: String? = null
    var key: String? = null
    var value: String? = null
}

internal class ProductData {
    var id: Long? = null
    var handle: String? = null
    var title: String? = null
    var vendor: String? = null
    var productType: String? = null
    var tags: List<String>? = null
    var descriptionHtml: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var publishedAt: String? = null
    var bestSellingRank: Int? = null
    var options: List<OptionData>? = null
    var images: List<ImageData>? = null
    var variants: List<VariantData>? = null
    var metafields: List<MetafieldData>? = null

    val minPrice: BigDecimal get() = variants.orEmpty().mapNotNull { it.price?.toBigDecimal() }.minOrNull() ?: BigDecimal.ZERO
}

internal class AddressData {
    var id: Long? = null
    var firstName: String? = null
    var lastName: String? = null
    var company: String? = null
    var phone: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var province: String? = null
    var provinceCode: String? = null
    var country: String? = null
    var countryCode: String? = null
    var zip: String? = null
}

internal class OrderLineData {
    var variantId: Long? = null
    var quantity: Int? = null
    var price: String? = null
}

internal class OrderData {
    var id: Long? = null
    var orderNumber: Int? = null
    var processedAt: String? = null
    var shippingAddress: Int? = null
    var shippingTitle: String? = null
    var shipping: String? = null
    var discount: String? = null
    var discountCode: String? = null
    var lines: List<OrderLineData>? = null
}

internal class CustomerData {
    var id: Long? = null
    var email: String? = null
    var password: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var acceptsMarketing: Boolean? = null
    var createdAt: String? = null
    var addresses: List<AddressData>? = null
    var defaultAddress: Int? = null
    var orders: List<OrderData>? = null
}

internal class CountryData {
    var code: String? = null
    var name: String? = null
    var provinces: Map<String, String>? = null
    var zipPattern: String? = null
}
