/*
 * Adjusts the shared Algolia filter source for the store that ShopifyStoreRepository identifies as
 * UrbanPlanet. The two color facet names are served from UrbanPlanetColorFilter instead of from
 * facet counts. getFilterCategories clears a flag so that the store's color list is handed out
 * once per call, and selected color names are expanded back into raw facet values. The collection
 * filter is a fixed string.
 */
package co.belvirex.app.collection.utils.datasources.filter.algolia

import co.belvirex.app.collection.models.FilterQuery
import co.belvirex.app.collection.utils.sealedclasses.UrbanPlanetColorFilter
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.extensions.equalsToAny
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.repositories.algoliainitializer.AlgoliaInitializerRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

import org.json.JSONArray

object UrbanPlanetAlgoliaFilterDataSource: BaseAlgoliaFilterDataSource() {

    /**
     * Shared object state: it is cleared at the start of each getFilterCategories call and set by
     * the first color facet served.
     */
    private var urbanPlanetColorsAdded = false

    override fun isEnabled(): Boolean {
        return integration?.enabled.orFalse() &&
                ShopifyStoreRepository.isUrbanPlanet() &&
                AlgoliaInitializerRepository.isEnabledForSortAndFilter()
    }

    override fun getFilterCategories(facetFilters: Map<String, Map<String, Any>>): List<FilterCategory> {
        urbanPlanetColorsAdded = false
        return super.getFilterCategories(facetFilters)
    }

    override fun getFilterCategoryValues(
        facetCategory: String,
        facetFilters: Map<String, Map<String, Any>>,
        filterCategoryName: String,
        filterCategories: List<FilterCategory>
    ): List<Filter> {
        // When both color facet names occur, only the first one served gets the store color list,
        // and the other gets an empty list.
        return if (isCustomFilter(facetCategory)) {
            //Don't add colors if already added
            if (urbanPlanetColorsAdded) {
                return emptyList()
            } else {
                urbanPlanetColorsAdded = true
            }

            UrbanPlanetColorFilter.getCurrentStoreFilters()
        } else {
            super.getFilterCategoryValues(facetCategory, facetFilters, filterCategoryName, filterCategories)
        }
    }

    override fun getSelectedFilterOptions(
        filterCategory: FilterCategory,
        facetName: String
    ): JSONArray {
        // Each selected color title is expanded into its raw colors, each prefixed with facetName.
        // A null title is passed as an empty string.
        return if (isCustomFilter(facetName)) {
            val selectedColors = mutableListOf<String>().apply {
                with(filterCategory.filters) {
                    forEach { filter ->
                        addAll(UrbanPlanetColorFilter.getColorsFromFilterName(filter.title.orEmpty()))
                    }
                }
            }

            JSONArray(
                selectedColors.map { "$facetName:$it" }
            )
        } else {
            super.getSelectedFilterOptions(filterCategory, facetName)
        }
    }

    private fun isCustomFilter(filter: String): Boolean {
        // Color facets use the store's own color filters
        return listOf("options.couleur", "options.color").equalsToAny(filter)
    }

    /**
     * The query ignores filterQuery and returns the same string even when it is null.
     */
    override fun getCollectionFilters(
        filterQuery: FilterQuery?
    ): String {
        //Filter out items from the West warehouse and items out of stock
        return "NOT options.warehouse:West AND inventory_quantity > 0"
    }
}
