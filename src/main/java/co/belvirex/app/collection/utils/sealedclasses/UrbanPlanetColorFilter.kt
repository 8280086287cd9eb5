/*
 * Builds the color filters for the active store language and maps a chosen filter name back to its
 * color values. The list comes by reflection from the object subclasses of the English or French
 * family, and each object's class name serves as its filter name.
 */
package co.belvirex.app.collection.utils.sealedclasses

import co.belvirex.app.models.settings.Filter
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository

sealed class UrbanPlanetColorFilter {

    abstract val colors: List<String>

    companion object {
        private val isEnglishStore: Boolean
            get() = ShopifyStoreRepository.isUrbanPlanetEnglishStore()

        private val isFrenchStore: Boolean
            get() = ShopifyStoreRepository.isUrbanPlanetFrenchStore()

        fun getCurrentStoreFilters(): List<Filter> {
            return currentStoreColorFilters.map { it.toFilter() }
        }

        fun getColorsFromFilterName(filterName: String): List<String> {
            // The match ignores case, so "blue" finds Blue. An unknown name, or a store that is
            // neither English nor French, yields an empty list.
            return currentStoreColorFilters.find { it.filterName.equals(filterName, ignoreCase = true) }?.colors
                ?: emptyList()
        }

        // The object subclasses of the filter family matching the current store's language
        private val currentStoreColorFilters: List<UrbanPlanetColorFilter>
            get() = when {
                // Recomputed on each access, with English checked first.
                isEnglishStore -> UrbanPlanetEnglishColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                isFrenchStore -> UrbanPlanetFrenchColorFilter::class.sealedSubclasses.mapNotNull { it.objectInstance }
                else -> emptyList()
            }
    }

    private val filterName: String
        get() = this::class.java.simpleName

    private fun toFilter(): Filter {
        return Filter(
            filterName,
            null,
            filterName,
            10
        )
    }
}
