/*
 * Holds the current store's App record and everything derived from it. setApp swaps the record and
 * resets the derived state, which is the parsed integrations, the cache of processed dashboard
 * blocks and the Shopify shop. All the other getters read through to the record's settings and
 * theme options each time they are called, so they reflect the latest record and return null,
 * false or empty values until one is set.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.ThemeOptions
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.enums.CustomFontType
import com.google.gson.Gson
import com.shopify.buy3.Storefront

/**
 * The configuration of the store being shown: its App record (set when the record is loaded) and
 * what the screens read from it.
 */
object BelvirexConfiguration : BelvirexConfigurationInterface {

    /**
     * The only stored record; every getter below reads through it and nothing else.
     */
    private var currentApp: App? = null

    /** The store's integrations, parsed once per App record. */
    var integrations: List<Integration> = emptyList()
        private set

    /** Blocks of each dashboard section whose collections were fetched, by section name. */
    val processedMultiBlocks = HashMap<String?, List<SettingsBlock>>()

    /** The store's shop on Shopify (name, domain, currency); null until it is fetched. */
    var shop: Storefront.Shop? = null

    override fun getApp(): App? = currentApp

    /** Replaces the store's App record; what was derived from the previous one is dropped. */
    override fun setApp(app: App?) {
        currentApp = app
        // A null record, or settings without integrations, leaves the list empty.
        integrations = app?.settings?.getIntegrations(Gson()) ?: emptyList()
        // Cleared so that blocks processed for the previous store are never reused for the new
        // one; callers fill the map again.
        processedMultiBlocks.clear()
        // The shop belongs to the previous store, so it has to be fetched again after a swap.
        shop = null
    }

    override fun getSettings(): Settings? = currentApp?.settings

    override fun getThemeOptions(): ThemeOptions? = getSettings()?.themeOptions

    override fun getMultiBlocks(): List<MultiBlock> = getSettings()?.multiBlocks ?: emptyList()

    /**
     * Comparing with true makes missing theme options, or a missing flag, read as false.
     */
    override fun isVendorEnabled(): Boolean = getThemeOptions()?.isVendorEnabled == true

    override fun isPromoBannerEnabled(): Boolean = getThemeOptions()?.isPromoBannerEnabled == true

    val color1: String?
        get() = getThemeOptions()?.color1

    val color2: String?
        get() = getThemeOptions()?.color2

    fun getColor3(): String? = getThemeOptions()?.color3

    val menuIcon: String?
        get() = getThemeOptions()?.menuIcon

    /** The font chosen by the store; the default one until the App record is loaded. */
    val fontTheme: CustomFontType
        get() = getThemeOptions()?.let { it.fontV2 ?: it.font } ?: CustomFontType.DEFAULT
}
