package co.belvirex.app.search.utils.constants

/**
 * Display order and naming of the Fashion Nova Algolia facets (sizes, colours, price ranges).
 */
object FashionNovaAlgoliaConstants {

    /** Display size -> the raw size names the index uses for it. */
    val sizeToNameMap: Map<String, List<String>> = linkedMapOf(
        "XS" to listOf("XS", "X-Small", "XSmall"),
        "S" to listOf("S", "Small"),
        "M" to listOf("M", "Medium"),
        "L" to listOf("L", "Large"),
        "XL" to listOf("XL", "X-Large", "XLarge"),
        "1X" to listOf("1X", "1XL"),
        "2X" to listOf("2X", "2XL"),
        "3X" to listOf("3X", "3XL"),
        "4X" to listOf("4X", "4XL"),
        "0" to listOf("0"),
        "1" to listOf("1"),
        "3" to listOf("3"),
        "5" to listOf("5"),
        "7" to listOf("7"),
        "9" to listOf("9"),
        "11" to listOf("11"),
        "13" to listOf("13"),
        "15" to listOf("15"),
        "28" to listOf("28"),
        "30" to listOf("30"),
        "32" to listOf("32", "33"),
        "34" to listOf("34", "33"),
        "36" to listOf("36"),
        "38" to listOf("38"),
        "40" to listOf("40"),
        "OS" to listOf("OS", "One Size")
    )

    /** Raw size name -> display size; "33" stays unmapped because it stands for both 32 and 34. */
    val nameToSizeMap: Map<String, String> = sizeToNameMap
        .flatMap { (size, names) -> names.filter { it != "33" }.map { it to size } }
        .toMap()

    /** Raw size names in display order. */
    val sizesOrder: List<String> = sizeToNameMap.values.flatten().distinct()

    /** Raw colour family tags in display order. */
    val colorsOrder: List<String> = listOf(
        "Black", "White", "Grey", "Blue", "Denim", "Red", "Pink", "Purple", "Green", "Yellow",
        "Orange", "Brown", "Nude", "Beige", "Gold", "Silver", "Multi"
    )

    /** Raw colour family tag -> display name. */
    val colorsMap: Map<String, String> = colorsOrder.associateWith { it }

    /** Price range facet values in display order. */
    val pricesOrder: List<String> = listOf(
        "Under $10", "$10 - $20", "$20 - $30", "$30 - $40", "$40 - $50", "$50 - $75", "$75 - $100", "Over $100"
    )
}
