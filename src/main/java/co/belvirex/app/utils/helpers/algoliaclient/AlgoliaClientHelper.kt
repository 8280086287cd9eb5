/*
 * Lazily builds an Algolia search client from the app settings and caches it until the enabled
 * Algolia integration changes, compared with equals. The integration getter reparses the settings
 * with a new Gson on every access, and both the client and the product index go through it.
 */
package co.belvirex.app.utils.helpers.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.IntegrationsValues
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.google.gson.Gson

/**
 * The Algolia client of the enabled Algolia integration, talking to the host of the ALGOLIA
 * integration url; null while no such integration is configured.
 */
object AlgoliaClientHelper {

    private var cachedClient: Client? = null
    /**
     * The integration the cached client was built for; any different one forces a rebuild.
     */
    private var cachedFor: AlgoliaIntegration? = null

    private val integration: AlgoliaIntegration?
        get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration

    /**
     * Renaming the getter to client() keeps it from clashing with the getClient() function on the
     * JVM.
     */
    @get:JvmName("client")
    val client: Client?
        get() {
            val integration = integration ?: return null
            // A null applicationId or key returns null but leaves any older cached client in
            // place.
            if (cachedClient == null || cachedFor != integration) {
                val appId = integration.applicationId ?: return null
                val key = integration.key ?: return null
                val host = IntegrationsValues.ALGOLIA.url.substringAfter("://").trimEnd('/')
                cachedClient = Client(appId, key, arrayOf(host))
                cachedFor = integration
            }
            return cachedClient
        }

    /**
     * Same result as the property, under the conventional getter name.
     */
    fun getClient(): Client? = client

    /** The index products are searched in (the integration's general search index). */
    fun getNewProductSearchIndex(): Index? {
        // Null without an integration or an index name; the index object is requested on every
        // call.
        val indexName = integration?.generalSearchIndexName ?: return null
        return client?.getIndex(indexName)
    }
}
