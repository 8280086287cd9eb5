/*
 * Holds the settings document as Gson maps it: screen blocks, menus, navigation, theme, payment,
 * filter and store location data. Integration entries stay as raw JSON objects until
 * getIntegrations is called with a Gson instance. That call reads each entry's "name", picks a
 * matching Integration subclass (the base class for unknown or missing names), and drops entries
 * that fail to parse. The computed properties at the end derive navigation ids, menu letter case
 * and the list of multi-blocks from the parsed fields on each access.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.InstantSearchIntegration
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySmileIntegration
import co.belvirex.app.models.settings.integrations.loyalty.LoyaltySwellIntegration
import co.belvirex.app.models.settings.integrations.syte.SyteIntegration
import co.belvirex.app.utils.enums.IntegrationsValues
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Contains settings specific items
 *
 */
class Settings {
    @SerializedName("blocks")
    @Expose
    var blocks: List<SettingsBlock>? = null
    /**
     * Stays empty when the key is absent; multiBlocks then falls back to wrapping blocks.
     */
    @SerializedName("multiBlockSections")
    @Expose
    var multiBlockSections = emptyList<MultiBlock>()
    @SerializedName("createdAt")
    @Expose
    var createdAt: String? = null
    @SerializedName("menu")
    @Expose
    var menu: List<SettingsMenu>? = null

    @SerializedName("navigation")
    @Expose
    var navigationItems: List<NavigationItem>? = null

    @SerializedName("objectId")
    @Expose
    var objectId: String? = null
    @SerializedName("config")
    @Expose
    var promoConfig: PromoConfig? = null
    @SerializedName("settings")
    @Expose
    var settings: InnerSettings? = null
    @SerializedName("themeOptions")
    @Expose
    var themeOptions: ThemeOptions? = null
    @SerializedName("updatedAt")
    @Expose
    var updatedAt: String? = null
    /**
     * Kept as raw objects because the target class of each entry depends on its own "name" field.
     */
    @SerializedName("integrations")
    @Expose
    var integrationsJsons = emptyList<JsonObject>()
    @SerializedName("filters")
    @Expose
    var filterCategories = emptyList<FilterCategory>()
    @SerializedName("paymentMethods")
    @Expose
    var paymentMethods = emptyList<PaymentMethod>()
    @SerializedName("locations")
    @Expose
    var storeLocatorConfigs = emptyList<StoreLocatorConfig>()
    @SerializedName("installmentPayment")
    @Expose
    var installmentPayment: InstallmentPayment? = null

    /**
     * Each navigation item maps to one id: its own collectionId, else the first sub-item's, else
     * 0. A non-null but empty subItems list also yields 0.
     */
    val navigationItemsIds: List<Long>?
        get() = navigationItems?.map { item ->
            item.collectionId ?: item.subItems?.firstOrNull()?.collectionId ?: 0L
        }

    /**
     * Keeps input order; entries whose parse throws are skipped, so the result can be shorter than
     * integrationsJsons.
     */
    fun getIntegrations(gson: Gson): List<Integration> {
        val integrations = mutableListOf<Integration>()
        for (jsonIntegration in integrationsJsons) {
            val name: String? = getIntegrationName(jsonIntegration)
            val cls: Integration? = parseIntegrationByName(name, jsonIntegration, gson)
            if (cls != null) integrations.add(cls)
        }
        return integrations
    }

    private fun getIntegrationName(jsonIntegration: JsonObject): String? {
        var name: String? = null
        try {
            // asString throws when "name" is not a single primitive, for example an object; the
            // catch leaves name null, so the entry is parsed as the base Integration.
            name = jsonIntegration["name"]?.asString
        } catch (exception: Exception) {
        }
        return name
    }

    private fun parseIntegrationByName(
        name: String?,
        jsonIntegration: JsonObject,
        gson: Gson
    ): Integration? {
        // A null or unmatched name still yields a class, so such entries are kept as plain
        // Integration objects.
        val cls = when (name) {
            IntegrationsValues.INSTANT_SEARCH.value -> InstantSearchIntegration::class.java
            IntegrationsValues.ALGOLIA.value -> AlgoliaIntegration::class.java
            IntegrationsValues.LOYALTY_SMILE_ENTERPRISE.value -> LoyaltySmileIntegration::class.java
            IntegrationsValues.LOYALTY_SWELL.value -> LoyaltySwellIntegration::class.java
            IntegrationsValues.SYTE.value -> SyteIntegration::class.java
            else -> Integration::class.java
        }
        return try {
            gson.fromJson(jsonIntegration, cls)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Looks only at the last character of the first menu title: "Shop" gives false and "SHOP"
     * gives true. It is null when there is no menu, the list is empty, the title is null or the
     * title is empty.
     */
    val isMenuUpperCase: Boolean?
        get() {
            return menu?.firstOrNull()?.title?.lastOrNull()?.isUpperCase()
        }

    /**
     * With no sections, all blocks go into one MultiBlock built with an empty string, and a null
     * blocks list becomes an empty one.
     */
    val multiBlocks: List<MultiBlock>
        get() = if (multiBlockSections.isEmpty()) { listOf(MultiBlock("", blocks ?: emptyList()))
        } else { multiBlockSections }
}
