package co.belvirex.app.utils.enums

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.loyalty.BaseLoyaltyIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource

/**
 * The integrations a store's settings can list, by the name they carry there. Those that call a
 * server of their own get its base URL from the shipped configuration; the others have "".
 */
enum class IntegrationsValues(val value: String, private val hasServer: Boolean = false, val isAnalytics: Boolean = false) {
    INSTANT_SEARCH("instant_search"),
    ALGOLIA("algolia"),
    LOYALTY_SMILE_ENTERPRISE("loyalty_smile_enterprise"),
    LOYALTY_SWELL("loyalty_swell"),
    SYTE("syte", hasServer = true),
    LOCAL_WISHLIST("local_wishlist"),
    LOCAL_WISHLIST_V2("local_wishlist_v2"),
    SIMPLISTIC("simplistic", hasServer = true),
    GOOGLE_PAY("google_pay"),
    GOOGLE_PLACES("google_places", hasServer = true),
    RECHARGE("recharge"),
    KLAVIYO("klaviyo", hasServer = true, isAnalytics = true),
    HEAP("heap", hasServer = true, isAnalytics = true),
    AIRSHIP("airship", hasServer = true, isAnalytics = true),
    SAILTHRU("sailthru", hasServer = true, isAnalytics = true),
    KUSTOMER("kustomer"),
    NOSTO("nosto", hasServer = true),
    SEARCHANISE("searchanise", hasServer = true),
    STAMPED("stamped", hasServer = true),
    TRUST_SPOT("trust_spot", hasServer = true),
    YOTPO("yotpo", hasServer = true),
    TALKABLE("talkable");

    /** Base URL of the integration's server, ending in "/"; "" when it has none. */
    val url: String
        get() = if (this == ALGOLIA) ConfigDataSource.algoliaUrl else if (hasServer) ConfigDataSource.getIntegrationUrl(value) else ""

    companion object {

        private val integrations: List<Integration>
            get() = BelvirexConfiguration.integrations

        /** The store's entry for this integration, enabled or not; null when it lists none. */
        fun getIntegration(integrationValue: IntegrationsValues): Integration? =
            integrations.firstOrNull { it.name == integrationValue.value }

        fun getIntegrationIfEnabled(integrationValue: IntegrationsValues): Integration? =
            getIntegration(integrationValue)?.takeIf { it.enabled == true }

        /** The enabled loyalty programme: Smile first, then Swell. */
        fun getLoyaltyIntegration(): BaseLoyaltyIntegration? =
            (getIntegrationIfEnabled(LOYALTY_SMILE_ENTERPRISE) ?: getIntegrationIfEnabled(LOYALTY_SWELL))
                as? BaseLoyaltyIntegration

        val loyaltyIntegration: BaseLoyaltyIntegration?
            @JvmName("currentLoyaltyIntegration") get() = getLoyaltyIntegration()

        fun getEnabledAnalyticsIntegrations(): List<Integration> = values()
            .filter { it.isAnalytics }
            .mapNotNull { getIntegrationIfEnabled(it) }
    }
}
