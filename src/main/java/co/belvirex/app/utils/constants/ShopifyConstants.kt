package co.belvirex.app.utils.constants

/** Store-specific values used by the Shopify product and checkout rules. */
object ShopifyConstants {
    /** Variant titles that count as plus sizes. */
    val plusSizes: Collection<String> = setOf("0X", "1X", "2X", "3X", "4X", "1XL", "2XL", "3XL", "4XL")

    /** FIGS image alt texts of pictures that are not shown in the gallery. */
    val figsFilteredAltTags: Array<String> = arrayOf("swatch", "hidden")

    /** The Shopify stores of Your Super. */
    val YOUR_SUPER_SHOPIFY_STORES: Collection<String?> = setOf("yoursuper", "your-super-foods")

    /** Discount codes that unlock the Fashion Nova employee pickup rate. */
    val fashionNovaEmployeeDiscounts: Collection<String> = setOf("FNEMPLOYEE", "FNSTAFF")
}
