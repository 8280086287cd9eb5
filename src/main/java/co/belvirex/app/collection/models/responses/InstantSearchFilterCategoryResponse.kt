/*
 * Response model of facets by name, each with its values and their counts; every field is
 * nullable.
 */
package co.belvirex.app.collection.models.responses

/**
 * The facets InstantSearch offers for one category (collection).
 */
data class InstantSearchFilterCategoryResponse(
    val facets: List<Facet>?
) {
    data class Facet(val name: String?, val values: List<FacetValue>?)

    data class FacetValue(val value: String?, val count: Int?)
}
