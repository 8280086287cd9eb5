/*
 * Converts Shopify Storefront GraphQL objects (shop, checkout, addresses, money, gift cards,
 * shipping rates, discounts, payments) into the app's own model classes. It also flattens
 * connection edges into node lists, formats address strings and sums gift card amounts. asCheckout
 * is the main path: it hands each nested Storefront object to the smaller converters below and
 * assembles their results into one Checkout. The option helpers work out which option values can
 * still be bought, given the options selected on the other axes. Nothing here holds state; every
 * value is recomputed from the receiver on each access.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.R
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.checkout.Discount
import co.belvirex.app.models.checkout.GiftCard
import co.belvirex.app.models.checkout.LineItem
import co.belvirex.app.models.checkout.Money
import co.belvirex.app.models.checkout.Payment
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.extensions.getAsCurrency
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront
import com.shopify.buy3.pay.PayAddress
import java.math.BigDecimal

/**
 * Gives null when the shop, its products or its edges are null, or when there are no edges;
 * otherwise the cursor of the last edge.
 */
val Storefront.Shop?.lastProductCursor: String?
    get() = this?.products?.edges?.lastOrNull()?.cursor

val Storefront.Shop?.productsItems: List<Storefront.Product>
    get() = this?.products?.edges?.map { it.node } ?: emptyList()


/**
 * Unlike lastProductCursor, the receiver is non-null here, so only products or edges can turn the
 * result into null.
 */
val Storefront.Shop.lastCursor get() = products?.edges?.lastOrNull()?.cursor

/**
 * Sums quantities rather than counting lines: two lines with quantities 2 and 3 give 5.
 */
val Storefront.Checkout.itemsCount get() = lineItems.edges.sumOf { it.node.quantity }

val Storefront.Checkout.products get() = lineItems.edges.map { it.node }

/**
 * The labelled with block lets the email inside apply refer to the checkout's email, not the
 * CheckoutAddress property of the same name. With no shipping address, only email is set and the
 * other fields keep their CheckoutAddress defaults.
 */
val Storefront.Checkout.shippingCheckoutAddress
    get() = with(this) shippingCheckoutAddress@{
        CheckoutAddress().apply {
            email = this@shippingCheckoutAddress.email
            shippingAddress?.let {
                firstName = it.firstName
                lastName = it.lastName
                street = it.address1
                unit = it.address2
                city = it.city
                state = it.province
                countryName = it.country
                countryCode = it.countryCode
                zipcode = it.zip
                phone = it.phone
            }
        }
    }

/**
 * Collections that come back null become empty lists, while scalar and money fields stay nullable.
 */
fun Storefront.Checkout.asCheckout() = Checkout(
    id = id.toString(),
    appliedGiftCards = appliedGiftCards?.asGiftCards() ?: emptyList(),
    shippingRates = availableShippingRates?.shippingRates?.asShippingRates() ?: emptyList(),
    currencyCode = currencyCode?.name,
    email = email,
    lineItems = lineItems?.edges?.map {
        LineItem(
            title = it.node.title,
            quantity = it.node.quantity,
            price = it.node.variant.safePrice,
            variantId = RawIdHelper.rawId(it.node.variant)
        )
    } ?: emptyList(),
    note = note,
    orderId = order?.id?.toString(),
    paymentDue = paymentDue,
    paymentDueV2 = paymentDueV2?.asMoney(),
    ready = ready,
    requiresShipping = requiresShipping,
    shippingAddress = shippingAddress?.asCheckoutAddress(email),
    appliedDiscounts = getAppliedDiscounts(),
    shippingLine = shippingLine?.asShippingRate(),
    subtotalPrice = subtotalPrice,
    subtotalPriceV2 = subtotalPriceV2?.asMoney(),
    taxExempt = taxExempt,
    taxesIncluded = taxesIncluded,
    totalPrice = totalPrice,
    totalPriceV2 = totalPriceV2?.asMoney(),
    totalTax = totalTax,
    totalTaxV2 = totalTaxV2?.asMoney(),
    webUrl = webUrl,
)

/**
 * Shipping allocations are copied into a mutable list first and each line item's allocations are
 * appended after them, so shipping discounts come first. Allocations that asDiscount cannot
 * convert are dropped by mapNotNull.
 */
private fun Storefront.Checkout.getAppliedDiscounts(): List<Discount> =
    (
        shippingDiscountAllocations?.toMutableList()
            ?: mutableListOf<Storefront.DiscountAllocation>()
        ).also { discountAllocations ->
        discountAllocations.addAll(lineItems?.edges?.flatMap { it?.node?.discountAllocations.orEmpty() } ?: emptyList())
    }.mapNotNull { it.asDiscount() }

/**
 * Converts only code, manual and script applications; any other application type returns null. The
 * amount is null when allocatedAmount or its amount is null.
 */
fun Storefront.DiscountAllocation.asDiscount() = when (val application = discountApplication) {
    is Storefront.DiscountCodeApplication -> Discount.DiscountCodeApplication(
        code = application.code,
        amount = allocatedAmount?.amountAsDecimal,
        applicable = application.applicable
    )
    is Storefront.ManualDiscountApplication -> Discount.ManualDiscountApplication(
        title = application.title,
        amount = allocatedAmount?.amountAsDecimal
    )
    is Storefront.ScriptDiscountApplication -> Discount.ScriptDiscountApplication(
        title = application.title,
        amount = allocatedAmount?.amountAsDecimal
    )
    else -> null
}

/**
 * Holds every other option fixed, keeps the variants matching those selections that are available
 * for sale, and returns each one's value for this option. Example: with Color=Red and Size=M
 * selected, the Size option keeps only Color=Red and returns the sizes of sellable red variants.
 * Values are not deduplicated.
 */
fun Storefront.ProductOption.getAvailableOptionValues(
    allVariantSelectedOptions: List<Storefront.SelectedOption>,
    allVariants: List<Storefront.ProductVariant>
): List<String> {
    val nonMatchingSelectedOptions = allVariantSelectedOptions.filter { it.name != name }
    val matchingVariants = allVariants.getVariantsMatchingSelectedOptions(nonMatchingSelectedOptions)
    return matchingVariants.filter { it.availableForSale }.mapNotNull {
        it.selectedOptions.find { selectedOption -> selectedOption.name == name }?.value
    }
}

/**
 * Returns one entry per value defined on the option, in the option's order, and marks a value
 * available only if availableOptionValues contains it.
 */
fun Storefront.ProductOption.getProductOptionValuesList(
    availableOptionValues: List<String>,
    allVariants: List<Storefront.ProductVariant>
): List<ProductOptionValue> {
    return values.map { optionValue ->
        if (ShopifyStoreRepository.isStoreWithImageOnColorOption()) {
            ProductOptionValue(
                label = optionValue,
                isAvailableForSale = availableOptionValues.contains(optionValue),
                variantImage = allVariants.getVariantImageByColorOption(
                    color = optionValue,
                    option = this
                )
            )
        } else {
            ProductOptionValue(
                label = optionValue,
                isAvailableForSale = availableOptionValues.contains(optionValue)
            )
        }
    }
}

val Storefront.Order.lineItemsList get() = lineItems.edges.map { it.node }

/**
 * String templates print a null part as "null", so a missing last name yields "Ann null"; the same
 * applies to the two properties below.
 */
val Storefront.MailingAddress.fullName get() = "$firstName $lastName"

val Storefront.MailingAddress.address get() = "$address1 $address2"

val Storefront.MailingAddress.cityProvinceZip get() = "$city $province $zip"

/**
 * Each setter returns the same input, which lets the calls chain into one expression.
 */
val PayAddress.mailingAddressInput
    get() = Storefront.MailingAddressInput().setAddress1(address1)
        .setAddress2(address2)
        .setCity(city)
        .setCountry(country)
        .setFirstName(firstName)
        .setLastName(lastName)
        .setPhone(phone)
        .setProvince(province)
        .setZip(zip)

/**
 * userEmail defaults to null because a mailing address carries no email; asCheckout passes the
 * checkout's email instead. The this@ labels pick the address's fields where CheckoutAddress has
 * properties of the same name.
 */
fun Storefront.MailingAddress.asCheckoutAddress(userEmail: String? = null): CheckoutAddress {
    return CheckoutAddress().apply {
        email = userEmail
        firstName = this@asCheckoutAddress.firstName
        lastName = this@asCheckoutAddress.lastName
        street = address1
        unit = address2
        city = this@asCheckoutAddress.city
        state = province
        countryCode = this@asCheckoutAddress.countryCode
        countryName = country
        zipcode = zip
        phone = this@asCheckoutAddress.phone
    }
}

/**
 * Only the first saved address is used, and the result is null when there is none. Example output:
 * "1 Main St\nApt 2\nOttawa, ON CA".
 */
val Storefront.Customer.readableAddress: String?
    get() {
        val address = addresses?.edges?.firstOrNull()?.node
        return address?.run { "$address1\n$address2\n$city, $provinceCode $countryCode" }
    }

/**
 * BigDecimal(String) throws NumberFormatException if the amount text is not numeric.
 */
val Storefront.MoneyV2.amountAsDecimal get() = this.amount?.run { BigDecimal(this) }

val Storefront.MoneyV2.amountAsCurrency get() = this.amount?.run { BigDecimal(this).getAsCurrency() }

/**
 * The amount stays a string, and the currency becomes the enum constant's name, such as USD.
 */
fun Storefront.MoneyV2.asMoney() = Money(amount = amount, currencyCode = currencyCode.name)

/**
 * Puts one message per line.
 */
val List<Storefront.CheckoutUserError>.allErrorMessages get() = joinToString("\n") { it.message }

val List<Storefront.CheckoutUserError>.firstMessage get() = firstOrNull()?.message

val List<Storefront.CustomerUserError>.firstUserError get() = firstOrNull()?.message

/**
 * Only UNIDENTIFIED_CUSTOMER maps to a string resource; every other code gives null.
 */
val Storefront.CustomerUserError.messageRes
    get() = when (code) {
        Storefront.CustomerErrorCode.UNIDENTIFIED_CUSTOMER -> R.string.incorrect_email_or_password
        else -> null
    }

fun Storefront.AppliedGiftCard.asGiftCard() = GiftCard(
    id = id.toString(),
    amountUsed = amountUsed,
    amountUsedV2 = amountUsedV2?.asMoney(),
    balance = balance,
    balanceV2 = balanceV2?.asMoney(),
    lastCharacters = lastCharacters
)

fun List<Storefront.AppliedGiftCard>.asGiftCards() = map { it.asGiftCard() }

/**
 * Adds amountUsedV2 over all cards and counts a missing amount as zero: 10.00 and 5.50 give 15.50,
 * and an empty list gives zero.
 */
val List<Storefront.AppliedGiftCard>.totalGiftCardValue
    get() = fold(BigDecimal.ZERO) { acc, appliedGiftCard ->
        acc + (appliedGiftCard.amountUsedV2?.amount?.run { BigDecimal(this) } ?: BigDecimal.ZERO)
    }

val Storefront.ProductConnection.products get() = edges.map { it.node }

fun List<Storefront.ShippingRate>.asShippingRates() = map { it.asShippingRate() }

/**
 * Keeps both the plain price and the converted priceV2, which is null when absent.
 */
fun Storefront.ShippingRate.asShippingRate() =
    ShippingRate(
        handle = handle,
        price = price,
        priceV2 = priceV2?.asMoney(),
        title = title
    )

/**
 * Copies only the readiness flag and error message.
 */
fun Storefront.Payment.asPayment() = Payment(
    ready = ready,
    errorMessage = errorMessage,
)
