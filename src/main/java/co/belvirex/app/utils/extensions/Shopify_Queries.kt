/*
 * Builds reusable GraphQL field selections for the Shopify Storefront API as extension functions
 * on the Buy SDK query builders. Each function adds fields to the builder it is called on and
 * returns that builder, so the functions chain and nest. The checkout selection pulls in line
 * items, discounts, addresses, shipping rates and money amounts, and the payment selection embeds
 * the whole checkout selection. The product selection branches on the promo-banner setting and on
 * a store check, so the same call can request different fields at runtime. Small shared helpers
 * for money, images and selected options keep those values in one shape wherever they appear.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront

/**
 * Discount applications and line items are capped at the first 250 edges and request no pageInfo,
 * so a checkout with more entries returns only the first 250 with nothing in this selection to
 * show it was cut. Shipping rates are nested under availableShippingRates, whose own ready flag is
 * requested together with the rates.
 */
fun Storefront.CheckoutQuery.fragmentForCheckout(): Storefront.CheckoutQuery {
    return this.ready()
        .requiresShipping()
        .taxesIncluded()
        .email()
        .discountApplications({ it.first(250) }, { connection ->
            connection.edges { edge ->
                edge.node { node -> node.fragmentForDiscountApplication() }
            }
        })
        .shippingDiscountAllocations { it.fragmentForDiscountAllocation() }
        .appliedGiftCards(ShopifyQueriesFragmentForCheckout4)
        .shippingAddress { it.fragmentForAddress() }
        .shippingLine { it.fragmentForShippingRate() }
        .note()
        .lineItems({ it.first(250) }, { connection ->
            connection.edges { edge ->
                edge.node { node -> node.fragmentForLineItem() }
            }
        })
        .webUrl()
        .currencyCode()
        .subtotalPrice()
        .totalTax()
        .totalPrice()
        .paymentDue()
        .subtotalPriceV2 { it.fragmentForMoney() }
        .totalTaxV2 { it.fragmentForMoney() }
        .totalPriceV2 { it.fragmentForMoney() }
        .paymentDueV2 { it.fragmentForMoney() }
        .availableShippingRates { rates ->
            rates.ready()
                .shippingRates { rate -> rate.fragmentForShippingRate() }
        }
        .ready()
}

/**
 * Used both for the checkout's chosen shipping line and for every available rate, so a change here
 * alters both. Price comes as the legacy scalar and as MoneyV2.
 */
fun Storefront.ShippingRateQuery.fragmentForShippingRate(): Storefront.ShippingRateQuery {
    return this.handle()
        .title()
        .price()
        .priceV2 { it.fragmentForMoney() }
}

/**
 * Each discount allocation resolves back to its discount application, and custom attributes come
 * back as plain key and value pairs.
 */
fun Storefront.CheckoutLineItemQuery.fragmentForLineItem(): Storefront.CheckoutLineItemQuery {
    return this.variant { it.fragmentForProductVariant() }
        .title()
        .quantity()
        .discountAllocations { it.fragmentForDiscountAllocation() }
        .customAttributes {
            it.key()
                .value()
        }
}

/**
 * A discount application is an interface, so each inline fragment selects fields only for its
 * concrete type; any other implementing type gets no type-specific fields from this selection.
 */
fun Storefront.DiscountApplicationQuery.fragmentForDiscountApplication(): Storefront.DiscountApplicationQuery {
    return this.onDiscountCodeApplication { it.code().applicable() }
        .onManualDiscountApplication { it.title().description() }
        .onScriptDiscountApplication {
            it.description()
                .allocationMethod()
        }
}

/**
 * Shared by checkout shipping discounts and line-item discounts, so both report the amount and its
 * source application in the same shape.
 */
fun Storefront.DiscountAllocationQuery.fragmentForDiscountAllocation(): Storefront.DiscountAllocationQuery {
    return this.allocatedAmount { it.fragmentForMoney() }
        .discountApplication { it.fragmentForDiscountApplication() }
}

/**
 * Embeds the full checkout selection, so a payment response carries the same large checkout data,
 * including up to 250 line items.
 */
fun Storefront.PaymentQuery.fragmentForPayment(): Storefront.PaymentQuery {
    return idempotencyKey()
        .ready()
        .test()
        .amount()
        .transaction { it.kind().status().statusV2().test() }
        .checkout { it.fragmentForCheckout() }
        .creditCard { it.fragmentForCreditCard() }
        .errorMessage()
}

fun Storefront.CreditCardQuery.fragmentForCreditCard(): Storefront.CreditCardQuery {
    return this.firstDigits()
        .lastDigits()
        .maskedNumber()
        .brand()
        .firstName()
        .lastName()
        .expiryMonth()
        .expiryYear()
}

/**
 * Requests hasNextPage and a cursor on each edge so that a caller can fetch the next page starting
 * after the last cursor.
 */
fun Storefront.ProductConnectionQuery.fragmentForProductConnection(): Storefront.ProductConnectionQuery {
    return this.pageInfo { it.hasNextPage() }
        .edges { edge ->
            edge.cursor()
                .node { node -> node.fragmentForProduct() }
        }
}

fun Storefront.ProductQuery.fragmentForProduct(): Storefront.ProductQuery {
    // When the promo banner is enabled, each product also lists its collections, which adds a
    // nested connection to every product query.
    return if (BelvirexConfiguration.isPromoBannerEnabled) {
        this.fragmentForStandardProductWithCollections()
    } else {
        this.fragmentForStandardProduct()
    }
}

fun Storefront.ProductQuery.fragmentForStandardProduct(): Storefront.ProductQuery {
    return this.title()
        .handle()
        .tags()
        .vendor()
        .productType()
        .availableForSale()
        .options { it.fragmentForProductOption() }
        .descriptionHtml()
        .variants({ it.first(250) }, { it.fragmentForStandardVariant() })
        .images({ it.first(250) }, { it.fragmentForStandardProductImage() })
        .apply {
            // Dress Barn products also request their metafields
            if (ShopifyStoreRepository.isDressBarn()) {
                // Restricts the metafield lookup to this one namespace instead of all namespaces.
                fragmentForProductMetafields("r1_product")
            }
        }
}

/**
 * Adds up to 250 collection titles and handles on top of the standard product fields.
 */
fun Storefront.ProductQuery.fragmentForStandardProductWithCollections(): Storefront.ProductQuery {
    return this.fragmentForStandardProduct()
        .collections({ it.first(250) }, { connection ->
            connection.edges { edge ->
                edge.node { node -> node.title().handle() }
            }
        })
}

fun Storefront.ProductOptionQuery.fragmentForProductOption(): Storefront.ProductOptionQuery {
    return this.name()
        .values()
}

fun Storefront.ProductQuery.fragmentForProductMetafields(namespace: String? = null): Storefront.ProductQuery {
    return this.metafields(
        {
            // At most 30 metafields are returned per product.
            it.first(30)
            // With the default null namespace no filter is set, so up to 30 metafields from any
            // namespace are returned.
            if (namespace != null) {
                it.namespace(namespace)
            }
        },
        { connection ->
            connection.edges { edge ->
                edge.node { node -> node.namespace().key().value() }
            }
        }
    )
}

/**
 * Includes paging info and cursors, so a caller can tell when a product has more than the 250
 * images requested in fragmentForStandardProduct.
 */
fun Storefront.ImageConnectionQuery.fragmentForStandardProductImage(): Storefront.ImageConnectionQuery {
    return this.pageInfo { it.hasNextPage() }
        .edges { edge ->
            edge.cursor()
                .node { node -> node.fragmentForImage() }
        }
}

fun Storefront.ImageQuery.fragmentForImage(): Storefront.ImageQuery {
    return this.originalSrc()
        .transformedSrc()
        .altText()
}

/**
 * Same paging shape as images, with each variant node selected by fragmentForProductVariant.
 */
fun Storefront.ProductVariantConnectionQuery.fragmentForStandardVariant(): Storefront.ProductVariantConnectionQuery {
    return this.pageInfo { it.hasNextPage() }
        .edges { edge ->
            edge.cursor()
                .node { node -> node.fragmentForProductVariant() }
        }
}

/**
 * Unlike fragmentForProductVariant, this selection reaches back to the parent product's title and
 * handle and requests no MoneyV2 price.
 */
fun Storefront.ProductVariantQuery.fragmentForStandardProductVariant(): Storefront.ProductVariantQuery {
    return this.selectedOptions { it.fragmentForSelectedOption() }
        .product { it.title().handle() }
        .title()
        .availableForSale()
        .image { it.fragmentForImage() }
        .price()
        .compareAtPrice()
        .sku()
}

/**
 * Used for checkout line items and product variant lists, with price requested as the legacy
 * scalar and as MoneyV2.
 */
fun Storefront.ProductVariantQuery.fragmentForProductVariant(): Storefront.ProductVariantQuery {
    return this.title()
        .availableForSale()
        .price()
        .priceV2 { it.fragmentForMoney() }
        .compareAtPrice()
        .selectedOptions { it.fragmentForSelectedOption() }
        .image { it.fragmentForImage() }
        .sku()
}

fun Storefront.SelectedOptionQuery.fragmentForSelectedOption(): Storefront.SelectedOptionQuery {
    return this.name()
        .value()
}

/**
 * The field value gives the path of the input that caused the checkout error.
 */
fun Storefront.CheckoutUserErrorQuery.fragmentForError(): Storefront.CheckoutUserErrorQuery {
    return this.field()
        .message()
        .code()
}

/**
 * Requests the same three fields as fragmentForError, but on customer mutation errors.
 */
fun Storefront.CustomerUserErrorQuery.fragmentForCustomerUserError(): Storefront.CustomerUserErrorQuery {
    return this.field()
        .message()
        .code()
}

/**
 * Minimal customer fields returned after creation; fragmentForCustomer builds on these.
 */
fun Storefront.CustomerQuery.fragmentToCreateCustomer(): Storefront.CustomerQuery {
    return this.id()
        .email()
        .firstName()
        .lastName()
}

/**
 * Saved addresses are capped at the first 250 and reuse the checkout address shape.
 */
fun Storefront.CustomerQuery.fragmentForCustomer(): Storefront.CustomerQuery {
    return this.fragmentToCreateCustomer()
        .displayName()
        .phone()
        .addresses({ it.first(250) }, { connection ->
            connection.edges { edge ->
                edge.node { node -> node.fragmentForAddress() }
            }
        })
}

fun Storefront.CustomerAccessTokenQuery.fragmentForToken(): Storefront.CustomerAccessTokenQuery {
    return this.accessToken()
        .expiresAt()
}

/**
 * With the default, fragmentForCollection() returns at most 3 products, each built by
 * fragmentForProduct, so the product fields also depend on the banner flag and the store check.
 */
fun Storefront.CollectionQuery.fragmentForCollection(productLimit: Int = 3): Storefront.CollectionQuery {
    return this.title()
        .handle()
        .description()
        .descriptionHtml()
        .image { it.fragmentForImage() }
        .products({ it.first(productLimit) }, { it.fragmentForProductConnection() })
}

fun Storefront.ShopQuery.fragmentForShop(): Storefront.ShopQuery {
    // Payment settings give the shop's country, currency and card vault URL.
    return this.name()
        .paymentSettings { it.countryCode().currencyCode().cardVaultUrl() }
        .primaryDomain {
            it.url()
        }
}

/**
 * Order line items carry only title and quantity, capped at the first 250.
 */
fun Storefront.OrderQuery.fragmentForOrder(): Storefront.OrderQuery {
    return this.statusUrl()
        .customerUrl()
        .processedAt()
        .orderNumber()
        .totalPrice()
        .totalPriceV2 { it.fragmentForMoney() }
        .lineItems({ it.first(250) }, { connection ->
            connection.edges { edge ->
                edge.node { node -> node.title().quantity() }
            }
        })
}

/**
 * Requests both the legacy country code and countryCodeV2.
 */
fun Storefront.MailingAddressQuery.fragmentForAddress(): Storefront.MailingAddressQuery {
    return this.firstName()
        .lastName()
        .phone()
        .address1()
        .address2()
        .city()
        .country()
        .countryCode()
        .countryCodeV2()
        .province()
        .provinceCode()
        .zip()
}

/**
 * Leaf selection reused by every V2 price field so amounts always arrive with their currency.
 */
fun Storefront.MoneyV2Query.fragmentForMoney(): Storefront.MoneyV2Query {
    return this.amount()
        .currencyCode()
}
