/*
 * Extension properties and functions that turn a Shopify Storefront product into the prices,
 * images, variants, titles, tags and option lists the app shows. Nearly every lookup starts from
 * variantsObjects, which orders variants by price, so "first" results are the cheapest match.
 * Several results depend on which store ShopifyStoreRepository reports, and that decides title
 * cleaning, image filtering, tag rules and plus-size handling. Option lists are built in layers:
 * getProductOptions calls getOptionsWithAvailableOptionsValues, which builds options for one
 * variant or for all variants. For all variants it merges per-variant lists by option name and
 * value.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.R
import co.belvirex.app.analytics.models.ProductAnalyticsModel
import co.belvirex.app.models.ProductOption
import co.belvirex.app.models.ProductOptionValue
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.ShopifyConstants
import co.belvirex.app.utils.enums.ProductTagTypes
import co.belvirex.app.utils.extensions.containsAny
import co.belvirex.app.utils.extensions.getFirstItemFromSplittedString
import co.belvirex.app.utils.extensions.getStyleCodeFromSku
import co.belvirex.app.utils.extensions.getTextAfterDash
import co.belvirex.app.utils.extensions.getTextBeforeDash
import co.belvirex.app.utils.extensions.kirillCustomTitle
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.extensions.removeGenderPrefix
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.pokos.ProductTagData
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/**
 * Variants are sorted by ascending safePrice. Every "first variant" in this file is therefore
 * the cheapest one, not the first in store order.
 */
val Storefront.Product.variantsObjects: List<Storefront.ProductVariant>?
    get() {
        val variantsObjects: List<Storefront.ProductVariant>? =
            this.variants.edges.map { edge -> edge.node }
        return variantsObjects?.sortedBy { it.safePrice }
    }

val Storefront.Product.availableVariants: List<Storefront.ProductVariant>
    get() {
        // Keeps the price order from variantsObjects, so firstOrNull() here gives the cheapest
        // variant that can be bought; with no variants the result is an empty list.
        return this.variantsObjects?.filter { variant -> variant.availableForSale } ?: emptyList()
    }
val Storefront.Product.variantsList: List<String>
    get() {
        val variants: List<Storefront.ProductVariant> = this.variantsObjects ?: emptyList()
        // Titles come back in ascending price order, not store order, and hasOnlyOneVariant reads
        // this list.
        return variants.map { it.title }
    }
val Storefront.Product.price: BigDecimal
    get() {
        // Because of the sort, this is the lowest variant price. With no variants, safePrice
        // runs on a null receiver.
        return this.variantsObjects?.firstOrNull().safePrice
    }
val Storefront.Product.compareAtPrice: BigDecimal
    get() {
        // Reads the compare price of the cheapest variant, so a product with no variants or no
        // compare price yields 0, which getPriceColor then treats as "not discounted".
        return this.variantsObjects?.firstOrNull()?.compareAtPrice ?: BigDecimal.valueOf(0)
    }
val Storefront.Product.imagesObjects: List<Storefront.Image>
    get() {

        var imagesObjects = this.images.edges.map { image -> image.node }
        // For the FIGS store, images whose alt text contains any entry of figsFilteredAltTags,
        // ignoring case, are dropped; image, imagesUrls and the plus-size image helpers all read
        // this filtered list.
        if (ShopifyStoreRepository.isFIGS()) {
            imagesObjects = imagesObjects.filter {
                !it.altText.containsAny(*ShopifyConstants.figsFilteredAltTags, ignoreCase = true)
            }
        }

        return imagesObjects
    }

val Storefront.Product.shopUrl: String
    get() {
        return "${BelvirexConfiguration.shop?.primaryDomain?.url}/products/$handle"
    }

val Storefront.Product.image: String?
    get() {
        // Uses the first image left after the store filter above.
        return this.imagesObjects.firstOrNull()?.transformedSrc
    }


val Storefront.Product.imagesUrls: List<String>
    get() = imagesObjects.map { it.transformedSrc }

fun Storefront.Product.variantsRawIds(rawIdHelper: RawIdHelperInterface): List<String> {
    return this.variantsObjects?.map { rawIdHelper.rawId(it) } ?: emptyList()
}

fun Storefront.Product.imageWithSize(size: Int): String? {
    return imagesObjects.firstOrNull()?.urlWithSize(size)
}

fun Storefront.Product.getMatchingOrFirstAvailableVariant(variantId: String?): Storefront.ProductVariant? {
    // A variant only counts when it is for sale; a null or unmatched id, or a sold-out match,
    // falls through to the cheapest available variant, or null if none is for sale.
    val selectedVariant = variantsObjects?.find { RawIdHelper.rawId(it) == variantId }

    return if (selectedVariant?.availableForSale == true) {
        selectedVariant
    } else {
        availableVariants.firstOrNull()
    }
}

val Storefront.Product.firstVariant: Storefront.ProductVariant?
    get() {
        // Cheapest variant whether or not it is for sale, unlike getFirstAvailableVariant.
        return variantsObjects?.firstOrNull()
    }

/**
 * Returns the first variant, in price order, whose available selected options contain every
 * requested name and value pair. Each match raises the count and the variant is returned once the
 * count equals selectedOptions.size. With an empty selectedOptions the inner loop never runs, so
 * the result is null.
 */
fun Storefront.Product.variantFromMatchingSelectedOptions(selectedOptions: List<Storefront.SelectedOption>): Storefront.ProductVariant? {
    variantsObjects?.forEach { variant ->
        var matchedOptionsCount = 0
        selectedOptions.forEach { selectedOption ->
            if (variant.getAvailableSelectedOptions().firstOrNull {
                    it.name == selectedOption.name && it.value == selectedOption.value
            } != null) matchedOptionsCount++
            if (matchedOptionsCount == selectedOptions.size) {
                return variant
            }
        }
    }
    return null
}

// Identify option value indexes from a given selected variant
fun Storefront.Product.getOptionIndexesWithMatchingVariant(variant: Storefront.ProductVariant): List<Int> {
    // Options the variant has no value for are skipped, so the list can be shorter than the option
    // list; a value missing from option.values adds -1.
    val returnValues: MutableList<Int> = ArrayList()

    getAvailableProductOptions().forEach { option ->
        val selectedOption = variant.getAvailableSelectedOptions().firstOrNull { it.name == option.name }
        selectedOption?.value?.let { selectedOptionValue ->
            option.values?.let { optionValues ->
                returnValues.add(optionValues.indexOf(selectedOptionValue))
            }
        }
    }
    return returnValues
}

/**
 * Pairs each product with its cheapest variant, which may be null when the product has no
 * variants.
 */
fun List<Storefront.Product>.asProductWithVariantList() = map { ProductWithVariant(it, it.variantsObjects?.firstOrNull()) }

fun Storefront.Product.getProductNameWithVendor(isVendorEnabled: Boolean): String {
    // With the vendor enabled the result reads "Vendor - Title", using the store-cleaned title.
    return "${if (isVendorEnabled) "$vendor - " else ""}${filteredTitle}"
}

val Storefront.Product.filteredTitle: String
    get() {
        return if (ShopifyStoreRepository.isFIGS()) title.removeGenderPrefix() else if(ShopifyStoreRepository.isKirill()) title.kirillCustomTitle() else title
    }

val Storefront.Product.colorTitle: String
    get() {
        // The elvis only guards the non-FIGS branch: FIGS always takes the text before the dash,
        // and other stores take the text after it, or the whole filtered title when that is null.
        return if (ShopifyStoreRepository.isFIGS()) titlePrefix() else titleSufix() ?: filteredTitle
    }

fun Storefront.Product.itemUrl(domain: String): String {
    return "https://$domain/products/$handle"
}

fun Storefront.Product.getPriceColor(hasAppliedPromoBannerDiscount: Boolean): Int {
    // Example: compareAtPrice 50 against a price of 40 selects the discount color. A missing
    // compare price reads as 0, and 0 <= 40 gives gray unless a promo banner discount applies.
    return if (compareAtPrice <= price && !hasAppliedPromoBannerDiscount) { R.color.price_gray } else getDiscountPriceColor()
}

fun Storefront.Product.getDiscountPriceColor(): Int {
    // Red-brown only when the clearance tag shows, which is limited to the DressBarn store.
    return if (showClearanceTag) { R.color.price_red_brown } else R.color.price_red
}

fun Storefront.Product.getAvailableProductOptions(): List<Storefront.ProductOption> {
    // Filtering off 'Style Number' data for specific stores
    // Search for 'Style Number' as an entry in Product.options to see
    return if (ShopifyStoreRepository.isKappa()) options.filter { it.name != "Style Number" } else options
}

fun Storefront.Product.getProductTagData(): ProductTagData? {
    // getTagType checks clearance first, so a product with both tags gets the clearance tag data.
    return when(getTagType()) {
        ProductTagTypes.CLEARANCE_TAG -> {
            ProductTagData(R.string.clearance_tag, R.color.white, R.drawable.bg_right_rounded_tag_red)
        }
        ProductTagTypes.FINAL_SALE_TAG -> {
            ProductTagData(R.string.final_sale, R.color.price_red, R.drawable.bg_right_rounded_tag_gray)
        }
        else -> null
    }
}

val Storefront.Product.showClearanceTag: Boolean
    get() = tags.contains("Clearance") && ShopifyStoreRepository.isDressBarn()
val Storefront.Product.showFinalSaleTag: Boolean
    get() = tags.contains("final sale") || tags.contains(("FINALSALE")) && ShopifyStoreRepository.isJluxlabel()

fun Storefront.Product.getTagType(): ProductTagTypes {
    return if (showClearanceTag) {
        ProductTagTypes.CLEARANCE_TAG
    } else if(showFinalSaleTag) {
        ProductTagTypes.FINAL_SALE_TAG
    } else {
        ProductTagTypes.NONE
    }
}

/**
 * Returns the whole tag that contains "canonical:", not just the text after it.
 */
fun Storefront.Product.getCanonicalTag(): String? = tags.firstOrNull { it.contains("canonical:") }

fun Storefront.Product.toProductAnalyticsModel(): ProductAnalyticsModel {
    return ProductAnalyticsModel(
        productId = RawIdHelper.rawId(this),
        productName = title,
        productType = productType,
        productPrice = price,
        productHandle = handle
    )
}

fun Storefront.Product.getProductOptions(
    variant: Storefront.ProductVariant?,
    productOptions: List<ProductOption>?
): List<ProductOption> {
    // With a variant, the options reflect that variant alone; with null, they merge availability
    // over all variants.
    var mappedOptions = getOptionsWithAvailableOptionsValues(
        variant,
        productOptions
    )

    // Journelle drops the color option here, and getProductColorName calls the builder directly to
    // still reach it.
    if(ShopifyStoreRepository.isJournelle()){
        mappedOptions = mappedOptions.filter {
            it.name?.lowercase() != "color"
        }
    }

    // If an option only has one value, auto select its first value
    mappedOptions.filter { it.values.size == 1 }.forEach { it.selectionIndex = 0 }

    return mappedOptions
}

fun Storefront.Product.getProductOptionsFromSelectedOptions(variant: Storefront.ProductVariant): List<ProductOption> {
    val productOptions = getProductOptions(variant, null)
    variant.selectedOptions.forEach { selectedOption ->
        val targetOptionValueIndex =
            productOptions.firstOrNull { it.name == selectedOption.name }?.values?.indexOfFirst { it.value == selectedOption.value }
        // The index comes from variant.selectedOptions, not the filtered list, so a name absent
        // from the built options is ignored, and a value missing from its option sets
        // selectionIndex to -1.
        productOptions.find { it.name == selectedOption.name }?.selectionIndex = targetOptionValueIndex
    }
    return productOptions
}


fun Storefront.Product.getOptionsWithAvailableOptionsValues(
    selectedVariant: Storefront.ProductVariant?,
    currentOptions: List<ProductOption>?,
): List<ProductOption> {
    return if (selectedVariant != null) {
        getProductOptionsForSelectedVariant(selectedVariant, currentOptions)
    } else {
        getProductOptionsForAllVariants(currentOptions)
    }
}

// For a selected variant, identify the ProductOption/Value availability
fun Storefront.Product.getProductOptionsForSelectedVariant(
    selectedVariant: Storefront.ProductVariant,
    currentOptions: List<ProductOption>?,
): List<ProductOption> {
    val productsOptionForVariants =
        getProductOptionsForVariants(listOf(selectedVariant), currentOptions)

    // getProductOptionsForVariants makes one list per variant passed, so the single selected
    // variant's options are the first entry.
    return productsOptionForVariants.first()
}

fun Storefront.Product.getProductOptionsForAllVariants(currentOptions: List<ProductOption>?): List<ProductOption> {
    // For all available variants, identify the ProductOption/Value availability
    val allVariants = variantsObjects ?: return listOf()
    val productsOptionForVariants =
        getProductOptionsForVariants(allVariants, currentOptions)

    // The per-variant lists are merged into one list per option name, with no selection index.
    return getProductOptionsForAvailableOptions(productsOptionForVariants)
}

// For a list of variants, identify the ProductOption/Value availability
fun Storefront.Product.getProductOptionsForVariants(
    variants: List<Storefront.ProductVariant>,
    currentOptions: List<ProductOption>?,
): List<List<ProductOption>> {
    // Availability is always checked against every variant of the product, even when only one
    // variant is being mapped.
    val allVariants = variantsObjects ?: return listOf()
    // Iterate over our selected Product Variants (all variants or one in the case of a single selected variant)
    // For each variant, map all product options and identify their availability given the selected variant
    val availableProductOptions = getAvailableProductOptions()
    return variants.map { variant ->
        val variantSelectedOptions = variant.getAvailableSelectedOptions()

        // Product Options for an option availability
        availableProductOptions.map { option ->
            // Get our available option values based on availability for selected options of the product
            val availableOptionValues = option.getAvailableOptionValues(
                variantSelectedOptions,
                allVariants
            )

            // Identify if this option currently has a selected value index
            val currentlySelectedOptionValueIndex =
                currentOptions?.firstOrNull { it.name == option.name }?.selectionIndex

            // Map our product option values from our previously identified availability
            val productOptionValues = option.getProductOptionValuesList(
                availableOptionValues,
                allVariants
            )

            // Update the selected state of our product option values if they match the current selected values
            productOptionValues.forEachIndexed { index, value ->
                value.selected =
                    currentlySelectedOptionValueIndex?.let { i -> index == i && value.isAvailable }
                        ?: false
            }

            // The previous selectionIndex is carried through unchanged, even when the value at
            // that index is no longer available and so not marked selected.
            ProductOption(
                name = option.name,
                values = productOptionValues,
                selectionIndex = currentlySelectedOptionValueIndex
            )
        }
    }
}

// For a given list of available variant options, attempt to merge availability and selection of those values
private fun getProductOptionsForAvailableOptions(productsOptionForVariants: List<List<ProductOption>>): List<ProductOption> {
    // Attempt to merge all available variant options into one
    val availableNames = productsOptionForVariants.flatMap { options ->
        options.mapNotNull { it.name }
    }.distinct()

    // Example: if size "M" is unavailable in the list built for one variant but available in
    // another, every "M" copy is marked available. distinct() then removes copies that compare
    // equal, and the merged option has no selection.
    return availableNames.map { name ->
        // For our N product options, set availability and selection if any of the available variant options have a valid selection
        val productOptionValues = productsOptionForVariants.flatMap { options ->
            options.find { it.name == name }?.values ?: listOf()
        }
        productOptionValues.map { it.value }.distinct().forEach { value ->
            val hasAvailableOption = productOptionValues.filter {
                it.value == value
            }.any {
                it.isAvailable
            }
            productOptionValues.filter { it.value == value }.forEach { it.isAvailable = hasAvailableOption }
        }
        ProductOption(name = name, values = productOptionValues.distinct(), selectionIndex = null)
    }
}

fun Storefront.Product.getFirstAvailableVariantBySelectedOption(
    optionName: String,
    optionValue: ProductOptionValue
): Storefront.ProductVariant? {
    // Variants keep the price order, so the cheapest available variant that has this option value
    // wins.
    val possibleVariants = availableVariants.filter { variant ->
        variant.selectedOptions.any { selectedOption ->
            selectedOption.name == optionName && selectedOption.value == optionValue.value
        }
    }

    return possibleVariants.firstOrNull()
}

fun Storefront.Product.getMostMatchingVariant(
    imageIndex: Int,
    selectedOptions: List<Storefront.SelectedOption>
): Storefront.ProductVariant? {
    var closestVariant: Storefront.ProductVariant? = null
    // Starting at -1 lets the first variant with the matching image win even when none of its
    // options match.
    var matchCount = -1

    // An index past the end of the image list gives null without searching.
    val imageUrl = imagesUrls.getOrNull(imageIndex) ?: return null

    availableVariants.filter {
        it.image?.transformedSrc == imageUrl
    }.forEach { variant ->
        var tempMatchCount = 0
        variant.selectedOptions
            .forEach { selectedOption: Storefront.SelectedOption ->
                val isOptionNeededForVariant =
                    selectedOptions.any { it.name == selectedOption.name && it.value == selectedOption.value }
                if (isOptionNeededForVariant) {
                    tempMatchCount += 1
                }
            }
        // The strict comparison keeps the earlier, cheaper variant when two variants tie.
        if (tempMatchCount > matchCount) {
            closestVariant = variant
            matchCount = tempMatchCount
        }
    }
    return closestVariant
}


fun Storefront.Product.getFirstAvailableVariant(): Storefront.ProductVariant? {
    // Cheapest variant that is for sale.
    return availableVariants.firstOrNull()
}


fun Storefront.Product.getPlusSizeVariants(): List<Storefront.ProductVariant> {
    // Only variants that are for sale are checked for plus size.
    return availableVariants.filter { it.isPlusSize() }
}

fun Storefront.Product.getFirstAvailablePlusSizeVariant(): Storefront.ProductVariant? {
    return getPlusSizeVariants().firstOrNull()
}

fun Storefront.Product.getAvailableVariant(
    variantId: String?,
    attemptToFilterPlusSize: Boolean = false,
    fallbackToFirstAvailable: Boolean = false
): Storefront.ProductVariant? {
    // getFirstById gets fallbackToFirstAvailable as well, and if it still returns null the
    // cheapest available variant is used only when fallback is allowed.
    var variant = availableVariants.getFirstById(variantId, fallbackToFirstAvailable)
        ?: if (fallbackToFirstAvailable) getFirstAvailableVariant() else null

    if (variant == null) {
        return null
    }

    // The plus-size pass runs only when the caller asks for it and the store is FashionNova;
    // otherwise the first result stands.
    if (!attemptToFilterPlusSize || !ShopifyStoreRepository.isFashionNova()) {
        return variant
    }

    variant =
        getPlusSizeVariants().getFirstById(variantId, fallbackToFirstAvailable) ?: if (fallbackToFirstAvailable) variant else null

    return variant
}

fun Storefront.Product.getPlusSizeImagesUrls(imageSize: Int? = null): List<String> {
    return imagesObjects.mapNotNull {
        // Images that are not plus size are dropped. For the others, the sized URL is used when a
        // size is given and urlWithSize returns one, and originalSrc is used otherwise.
        if (it.isPlusSize()) imageSize?.let { size ->
            it.urlWithSize(size) ?: it.originalSrc
        } ?: it.originalSrc else null
    }
}

fun Storefront.Product.getFirstPlusSizeImageUrl(imageSize: Int? = null): String? {
    return getPlusSizeImagesUrls(imageSize).firstOrNull()
}

fun Storefront.Product.getImagesUrls(isFromPlusSizeCollection: Boolean = false): List<String> {
    val plusSizeImages = getPlusSizeImagesUrls()

    // The plus-size list replaces the full list only for FashionNova, when the caller comes from a
    // plus-size collection and at least one plus-size image exists.
    return if (!isFromPlusSizeCollection || !ShopifyStoreRepository.isFashionNova() || plusSizeImages.isEmpty()) {
        imagesUrls
    } else {
        plusSizeImages
    }
}

fun Storefront.Product.getImageUrl(
    variant: Storefront.ProductVariant?,
    filterPlusSizeImages: Boolean,
    imageSize: Int = 400
): String? {
   val variantImage: String? = variant?.image?.urlWithSize(imageSize)
   val productImage = imageWithSize(imageSize)
   val firstPlusSizeImageUrl = getFirstPlusSizeImageUrl(imageSize)
   // With no variant the plus-size check falls to orTrue(), so the plus-size image can still win
   // when the store is FashionNova and such an image exists.
   val shouldUsePlusSizeImage = filterPlusSizeImages && ShopifyStoreRepository.isFashionNova() && variant?.isPlusSize().orTrue() && firstPlusSizeImageUrl.isNullOrBlank().not()

   return if (shouldUsePlusSizeImage) {
       firstPlusSizeImageUrl
   } else {
       // Otherwise the variant's own image at the requested size comes first, then the product's
       // first image.
       variantImage ?: productImage
   }
}

fun List<Storefront.Product>.filterProductColors(productTitle: String, canonicalTag: String?, styleCode: String): List<Storefront.Product> {
    // Products with no available variant are excluded in every branch.
    return when {
        ShopifyStoreRepository.isFIGS() -> filter {
            val firstAvailableVariant = it.getFirstAvailableVariant()
            if (it.availableVariants.isNotEmpty() && firstAvailableVariant != null)
                // FIGS matches colors by the style code taken from the SKU of the cheapest
                // available variant.
                firstAvailableVariant.sku?.getStyleCodeFromSku() == styleCode
            else false
        }
        ShopifyStoreRepository.isJournelle() -> filter {
            val title = it.title.getFirstItemFromSplittedString().orEmpty()
            if (it.availableVariants.isNotEmpty()) {
                // Journelle needs both the leading title part and the exact canonical tag; other
                // stores compare only the leading title part.
                title == productTitle && it.tags.contains(canonicalTag)
            } else false
        }
        else -> filter {
            val title = it.title.getFirstItemFromSplittedString().orEmpty()
            if (it.availableVariants.isNotEmpty()) {
                title == productTitle
            } else false
        }
    }
}

fun Storefront.Product.titlePrefix(): String {
    return filteredTitle.getTextBeforeDash()
}

fun Storefront.Product.titleSufix(): String? {
    return filteredTitle.getTextAfterDash()
}

fun Storefront.Product.titleHasMoreThanOneWord(): Boolean {
    // Counts dash-separated parts of the raw title, so "Top - Navy" gives 2 parts and returns
    // true.
    return title.split("-").size > 1
}

fun Storefront.Product.getProductColorName(): String {
    // Builds options for the cheapest available variant, or merges over all variants when none is
    // for sale. It then takes the first value of the option named "color", in any case, or the
    // filtered title when there is none.
    return getOptionsWithAvailableOptionsValues(getFirstAvailableVariant(), null)
        .firstOrNull {
            it.name?.lowercase() == "color"
        }?.values?.firstOrNull()?.value ?: filteredTitle
}

// if product contains only default variant (size and color) we do not want to show any spinner
fun Storefront.Product.hasOnlyOneVariant(): Boolean = variantsList.size == 1 || variantsList.firstOrNull()?.containsAny("Default Title", "Default").orFalse()

/**
 * Every metafield edge node is cast to Storefront.Metafield.
 */
fun Storefront.Product.getMetafieldsObjects(): List<Storefront.Metafield> = metafields.edges.map { it.node as Storefront.Metafield }

val Storefront.Product.getProductOptionSpinnerTitle: String
    get() {
        // Journelle shows the color name in the spinner, because getProductOptions removes its
        // color option; other stores show the filtered title.
        return if (ShopifyStoreRepository.isJournelle()) getProductColorName() else  filteredTitle
    }
