/*
 * Adds Algolia's settings to the common integration fields, each null when the settings lack it.
 * filterOptions and sortOptions share AlgoliaOption: its key is a facet name in a filter and an
 * index name in a sort.
 */
package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Algolia search: the application and its indexes, the facets offered as filters and the indexes
 * offered as sort orders. The search key is the integration's key.
 */
class AlgoliaIntegration : Integration() {
    @SerializedName("applicationId")
    @Expose
    var applicationId: String? = null

    @SerializedName("indexName")
    @Expose
    var indexName: String? = null

    @SerializedName("generalSearchIndexName")
    @Expose
    var generalSearchIndexName: String? = null

    @SerializedName("popularIndexName")
    @Expose
    var popularIndexName: String? = null

    /**
     * Facets offered as filters, in the order the settings list them.
     */
    @SerializedName("filterOptions")
    @Expose
    var filterOptions: List<AlgoliaOption>? = null

    /**
     * Indexes offered as sort orders, in the order the settings list them.
     */
    @SerializedName("sortOptions")
    @Expose
    var sortOptions: List<AlgoliaOption>? = null
}

/**
 * A facet or index name (key) with the label shown for it.
 */
class AlgoliaOption {
    /**
     * A facet name or an index name, depending on which list holds the option.
     */
    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("label")
    @Expose
    var label: String? = null
}
