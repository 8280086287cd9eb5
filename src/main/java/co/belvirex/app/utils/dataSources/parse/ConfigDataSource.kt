/*
 * Every setting is read through setting(), which checks overrides before the string resource, so
 * an override put in before first use redirects the Parse and integration calls. Nothing is cached
 * here, but a caller that keeps a value, such as the lazily built Recharge client, keeps the one
 * in effect when it read it.
 */
package co.belvirex.app.utils.dataSources.parse

import androidx.annotation.StringRes
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R

/**
 * The configuration shipped with the app (res/values/config.xml): the Parse server, its keys, the
 * production flag, the default store and the base URL of the integrations' servers.
 */
object ConfigDataSource : ConfigDataSourceInterface {

    /**
     * Values put here, by config string id, win over the shipped ones; tests use it to point the
     * app elsewhere.
     */
    val overrides = HashMap<Int, String>()

    private fun setting(@StringRes id: Int): String =
        overrides[id] ?: BelvirexBaseApplication.instance.getString(id)

    override val parseApplicationId: String
        get() = setting(R.string.parse_application_id)

    override val parseClientKey: String
        get() = setting(R.string.parse_client_key)

    override fun getParseServer(): String = setting(R.string.parse_server_url)

    /** The Parse server URL, also the base URL of the calls made to it through Retrofit. */
    val parseServer: String
        /**
         * The JvmName stops this getter from clashing on the JVM with getParseServer(), which
         * would otherwise have the same signature.
         */
        @JvmName("parseServerUrl") get() = getParseServer()

    /**
     * Any value other than true, ignoring case, counts as false.
     */
    override fun isProduction(): Boolean = setting(R.string.parse_is_production).toBoolean()

    override fun getAppId(): String = setting(R.string.parse_default_app_id)

    /** The default App record's id; stored preferences are kept apart by it. */
    val appId: String
        @JvmName("defaultAppId") get() = getAppId()

    /** Base URL, ending in "/", of the server of the integration with this name. */
    fun getIntegrationUrl(integrationName: String): String =
        setting(R.string.integrations_server_url) + integrationName + "/"

    /** Base URL of the Algolia host, ending in "/". */
    val algoliaUrl: String
        get() = setting(R.string.algolia_server_url)
}
