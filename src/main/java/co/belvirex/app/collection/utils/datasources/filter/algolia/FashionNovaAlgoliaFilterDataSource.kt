/*
 * Builds Algolia facet requests, filter option lists and filter query strings for the store that
 * ShopifyStoreRepository identifies as FashionNova, on top of BaseAlgoliaFilterDataSource. All tag
 * sub-facets share one facet key, tagsPrefix: getFilterCategoriesQueryFacets asks for it once, and
 * getFilterCategoryValues reads that one option list for every tag category. getCustomFilters then
 * picks and renames the options that matter to each category. When the user selects options,
 * getTagFilters turns the display titles back into tag clauses, and getCollectionFilters joins
 * them. Values such as a color's tag or a wash label are set in the getXFilters methods and
 * decoded again in getTagFilters, so the two sides must be changed together.
 */
package co.belvirex.app.collection.utils.datasources.filter.algolia

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.constants.FashionNovaAlgoliaConstants
import co.belvirex.app.utils.extensions.containsAny
import co.belvirex.app.utils.extensions.doIfNotBlank
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import org.json.JSONArray

object FashionNovaAlgoliaFilterDataSource: BaseAlgoliaFilterDataSource() {

    /**
     * Enabled only when the integration is enabled, the store check passes and Algolia is enabled
     * for sort and filter.
     */
    override fun isEnabled(): Boolean {
        return integration?.enabled.orFalse() &&
                ShopifyStoreRepository.isFashionNova() &&
                AlgoliaInitializerRepository.isEnabledForSortAndFilter()
    }

    /**
     * Builds the tag part of the query string: clauses in one category are ORed in parentheses,
     * and categories are ANDed. For example, Color tags A and B plus Sale give "(P:A OR P:B) AND
     * P:Sale", where P is tagsPrefix. Categories whose facet is not a tag facet add nothing here.
     */
    override fun getCollectionFilters(
        filterQuery: FilterQuery?
    ): String {
        return if (filterQuery == null) {
            ""
        } else {
            val filterCategoryNameToItemsValueNameId =
                filterCategoryNameToFacetMap

            var collectionsFilter = ""

            filterQuery.filterCategories.forEach { filterCategory ->
                if (filterCategory.filters.isNotEmpty()) {
                    // A category title with no mapped facet gives "", which does not start with
                    // tagsPrefix, so that category is skipped.
                    val facet =
                        filterCategoryNameToItemsValueNameId[filterCategory.title] ?: ""
                    val isTagFilterType = facet.startsWith(tagsPrefix).orFalse()

                    val tagFilters = getTagFilters(filterCategory).toMutableList()

                    if (isTagFilterType && tagFilters.isNotEmpty()) {
                        // The separator goes in only after the first contributing category, so the
                        // string never starts with " AND ".
                        collectionsFilter += if (collectionsFilter.isBlank()) {
                            ""
                        } else {
                            " AND "
                        }
                        // The first clause seeds the fold. A lone clause is appended bare, with no
                        // parentheses.
                        with(tagFilters.removeAt(0)) {
                            collectionsFilter += if (tagFilters.isEmpty()) {
                                this
                            } else {
                                "($this".let { first ->
                                    tagFilters.fold(first) { acc, tagFilter ->
                                        "$acc OR $tagFilter"
                                    }
                                } + ")"
                            }
                        }
                    }
                }
            }

            collectionsFilter
        }
    }

    /**
     * Every facet under tagsPrefix is replaced by the single tagsPrefix facet, so the request
     * holds one tag facet instead of one per tag category.
     */
    override fun getFilterCategoriesQueryFacets(): List<String> {
        return facets.filter { it.startsWith(tagsPrefix).not() } + tagsPrefix
    }

    override fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<String, Map<String, Any>>,
        filterCategoryName: String,
        filterCategories: List<FilterCategory>
    ): List<Filter> {
        // Tag sub-facets read their counts from the shared tagsPrefix entry, because that is the
        // only tag facet requested.
        val facetCategoryToSearch = if (facetCategory.startsWith(tagsPrefix)) tagsPrefix else facetCategory

        // A facet missing from the response gives an empty option list.
        val filterOptions = facetFilters[facetCategoryToSearch]?.keys?.toList().orEmpty()

        return getCustomFilters(
            facetCategory,
            filterOptions,
        )
    }

    /**
     * Turns the selected display titles into "facetName:value" strings. For a size facet, a title
     * that maps to two names gives two entries.
     */
    override fun getSelectedFilterOptions(
        filterCategory: FilterCategory,
        facetName: String
    ): JSONArray {
        val facetOptions = mutableListOf<String>()

        when (filterCategory.title) {
            "Availability" -> {
                with(facetOptions) {
                    // Availability always selects "true", whichever availability options are
                    // chosen.
                    add("true")
                }
            }

            "Size" -> {
                filterCategory.filters.forEach { currentFilter ->
                    with(facetOptions) {
                        // Sizes missing from sizeToNameMap are dropped, and the selection
                        // contributes nothing for them.
                        FashionNovaAlgoliaConstants.sizeToNameMap[currentFilter.title]?.let { addAll(it) }
                    }
                }
            }

            else -> {
                // Titles that are null are skipped.
                filterCategory.filters.mapNotNull { it.title }.apply {
                    with(facetOptions) {
                        addAll(this@apply)
                    }
                }
            }
        }

        return JSONArray(
            facetOptions.map { "$facetName:$it" }
        )
    }

    /**
     * Chooses the option builder by exact facet name. Facets not listed get every raw option,
     * sorted, with the same display and title.
     */
    private fun getCustomFilters(facetCategory: String, filterOptions: List<String>): List<Filter> {
        return when {
            facetCategory == "${tagsPrefix}.division" -> {
                getDivisionFilters(filterOptions)
            }

            facetCategory == "options.size" -> {
                getSizeFilters(filterOptions)
            }

            facetCategory == "${tagsPrefix}.colorFam" -> {
                getColorFilters(filterOptions)
            }

            facetCategory == "${tagsPrefix}.wash" -> {
                getWashFilters(filterOptions)
            }

            facetCategory == "price_range" -> {
                getPriceRangeFilters(filterOptions)
            }

            facetCategory == "${tagsPrefix}.sale" -> {
                getOnSaleFilters(filterOptions)
            }

            facetCategory == "inventory_available" -> {
                // The availability option is returned whether or not the facet has any values.
                listOf(Filter("Available", tag = null, title = "Available", amount = defaultFilterAmount))
            }

            else -> {
                filterOptions.sorted().map {
                    Filter(
                        displayTitle = it,
                        tag = null,
                        title = it,
                        amount = defaultFilterAmount
                    )
                }
            }
        }
    }

    /**
     * Womens and Mens appear only when the matching raw tag is present. Curve is offered only when
     * both WOMENS and Plus are present, and it maps back to both in getTagFilters.
     */
    private fun getDivisionFilters(tags: List<String>): List<Filter> {
        return mutableListOf<Filter>().apply {
            if (tags.distinct().contains("WOMENS")) {
                add(Filter(displayTitle = "Womens", tag = null, title = "Womens", amount = defaultFilterAmount))

                if (tags.distinct().contains("Plus")) {
                    add(Filter(displayTitle = "Curve", tag = null, title = "Curve", amount = defaultFilterAmount))
                }
            }

            if (tags.distinct().contains("Mens")) {
                add(Filter(displayTitle = "Mens", tag = null, title = "Mens", amount = defaultFilterAmount))
            }
        }
    }

    /**
     * Output follows sizesOrder, and raw sizes not in it are dropped. addedSizes holds display
     * sizes, so raw names that map to the same display size give one entry, titled with the first
     * raw name in that order.
     */
    private fun getSizeFilters(sizes: List<String>): List<Filter> {
        return mutableListOf<Filter>().apply {
            val filteredSizes = sizes.distinct().toMutableList()
            val addedSizes = mutableSetOf<String>()

            FashionNovaAlgoliaConstants.sizesOrder.filter { filteredSizes.contains(it) }.forEach { currentSize ->
                filteredSizes.remove(currentSize)

                val foundSize = FashionNovaAlgoliaConstants.nameToSizeMap[currentSize]

                when {
                    foundSize != null && addedSizes.contains(foundSize) -> {
                        //Do nothing
                    }

                    // An unmapped 33 expands to 32 and 34. Each is added only if not already
                    // present. A later unmapped raw "32" is then skipped by the else branch.
                    foundSize == null && currentSize == "33" -> {
                        if (addedSizes.add("32")) {
                            add(Filter(displayTitle = "32", tag = null, title = "32", amount = defaultFilterAmount))
                        }

                        if (addedSizes.add("34")) {
                            add(Filter(displayTitle = "34", tag = null, title = "34", amount = defaultFilterAmount))
                        }
                    }

                    else -> {
                        if (foundSize == null && addedSizes.contains(currentSize)) return@forEach

                        addedSizes.add(foundSize ?: currentSize)

                        // The display title is the mapped size, while the title keeps the raw size
                        // name.
                        add(Filter(displayTitle = foundSize ?: currentSize, tag = null, title = currentSize, amount = defaultFilterAmount))
                    }
                }
            }
        }
    }

    /**
     * Keeps only tags listed in colorsOrder, in that order, that also have a display name in
     * colorsMap. The raw tag is stored in tag, which getTagFilters's Color branch reads back.
     */
    private fun getColorFilters(tags: List<String>): List<Filter> {
        return mutableListOf<Filter>().apply {
            tags.distinct().let { filteredTags ->
                FashionNovaAlgoliaConstants.colorsOrder.filter { filteredTags.contains(it) }.forEach { currentFilter ->
                    FashionNovaAlgoliaConstants.colorsMap[currentFilter]?.let {
                        add(Filter(displayTitle = it, tag = currentFilter, title = currentFilter, amount = defaultFilterAmount))
                    }
                }
            }
        }
    }

    /**
     * Each wash label stands for two raw tags and appears if either is present. getTagFilters
     * expands it back into an OR of both.
     */
    private fun getWashFilters(tags: List<String>): List<Filter> {
        return mutableListOf<Filter>().apply {
            tags.distinct().let { filteredTags ->
                with(filteredTags) {
                    if (containsAny(arrayOf("Color-LightWash", "Color-LightBlueWash"))) {
                        add(Filter(displayTitle = "Light Wash", tag = null, title = "Light Wash", amount = defaultFilterAmount))
                    }

                    if (containsAny(arrayOf("Color-MediumWash", "Color-MediumBlueWash"))) {
                        add(Filter(displayTitle = "Medium Wash", tag = null, title = "Medium Wash", amount = defaultFilterAmount))
                    }

                    if (containsAny(arrayOf("Color-DarkWash", "Color-DarkBlueWash"))) {
                        add(Filter(displayTitle = "Dark Wash", tag = null, title = "Dark Wash", amount = defaultFilterAmount))
                    }
                }
            }
        }
    }

    /**
     * Only prices listed in pricesOrder are kept, in that order.
     */
    private fun getPriceRangeFilters(prices: List<String>): List<Filter> {
        return mutableListOf<Filter>().apply {
            prices.distinct().let { filteredPrices ->
                FashionNovaAlgoliaConstants.pricesOrder.filter { filteredPrices.contains(it) }.forEach { currentFilter ->
                    add(Filter(displayTitle = currentFilter, tag = null, title = currentFilter, amount = defaultFilterAmount))
                }
            }
        }
    }

    /**
     * Offered only when the raw tag "Sale" is present.
     */
    private fun getOnSaleFilters(tags: List<String>): List<Filter> {
        val onSaleTitle = "On Sale"

        return if (tags.contains("Sale")) {
            listOf(Filter(displayTitle = onSaleTitle, tag = null, title = onSaleTitle, amount = defaultFilterAmount))
        } else {
            listOf()
        }
    }

    /**
     * Converts a category's selected titles into tag clauses, keyed by category title. Categories
     * not listed give no clauses and so are left out of getCollectionFilters.
     */
    private fun getTagFilters(filterCategory: FilterCategory): List<String> {
        return mutableListOf<String>().also { tags ->

            val filters = filterCategory.filters

            when (filterCategory.title) {
                "Sale" -> {
                    with(tags) {
                        // The Sale category always yields the Sale tag, whatever option title was
                        // chosen.
                        add("${tagsPrefix}:Sale")
                    }
                }

                "Wash" -> {
                    filterCategory.filters.map { it.title }
                        .distinct()
                        .let { titles ->
                            with(tags) {
                                val lightWashTags = arrayOf("Color-LightWash", "Color-LightBlueWash")
                                val mediumWashTags = arrayOf("Color-MediumWash", "Color-MediumBlueWash")
                                val darkWashTags = arrayOf("Color-DarkWash", "Color-DarkBlueWash")

                                val prefix = tagsPrefix

                                // For example, Light Wash becomes "(P:Color-LightWash OR
                                // P:Color-LightBlueWash)", where P is tagsPrefix.
                                if (titles.contains("Light Wash")) {
                                    lightWashTags.let { lightWashFilter ->
                                        val query =
                                            "(" + lightWashFilter.joinToString(
                                                prefix = "$prefix:",
                                                separator = " OR $prefix:"
                                            ) + ")"

                                        add(query)
                                    }
                                }

                                if (titles.contains("Medium Wash")) {
                                    mediumWashTags.let { mediumWashFilter ->
                                        val query =
                                            "(" + mediumWashFilter.joinToString(
                                                prefix = "$prefix:",
                                                separator = " OR $prefix:"
                                            ) + ")"

                                        add(query)
                                    }
                                }

                                if (titles.contains("Dark Wash")) {
                                    darkWashTags.let { darkWashFilter ->
                                        val query =
                                            "(" + darkWashFilter.joinToString(
                                                prefix = "$prefix:",
                                                separator = " OR $prefix:"
                                            ) + ")"

                                        add(query)
                                    }
                                }
                            }
                        }
                }

                "Color" -> {
                    // Uses the raw color tag that getColorFilters stored, not the display title.
                    filters.forEach { filter ->
                        filter.tag.doIfNotBlank { colorTag ->
                            tags.add("${tagsPrefix}:${colorTag}")
                        }
                    }
                }

                "Division" -> {
                    filterCategory.filters.map { it.title }
                        .distinct()
                        .let { titles ->
                            with(tags) {
                                when {
                                    // Curve takes precedence: when Curve and Womens are both
                                    // chosen, only the combined WOMENS AND Plus clause is added.
                                    titles.contains("Curve") -> {
                                        add("${tagsPrefix}:WOMENS AND ${tagsPrefix}:Plus")
                                    }

                                    titles.contains("Womens") -> {
                                        add("${tagsPrefix}:WOMENS")
                                    }
                                }

                                // Mens is checked separately, so it can be added next to either
                                // women's clause.
                                if (titles.contains("Mens")) {
                                    add("${tagsPrefix}:Mens")
                                }
                            }
                        }
                }
            }
        }
    }
}
