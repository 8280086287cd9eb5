/*
 * Contract for start-up configuration: Parse credentials and server, the production switch and the
 * default App record, each read without arguments.
 */
package co.belvirex.app.utils.dataSources.parse

/**
 * Where the app finds its servers and which store it shows by default.
 */
interface ConfigDataSourceInterface {
    val parseApplicationId: String
    val parseClientKey: String

    /** URL of the Parse server, ending in "/". */
    fun getParseServer(): String

    /** False for the preview build, which starts with the admin screens. */
    fun isProduction(): Boolean

    /** Object id of the App record shown when no other was chosen. */
    fun getAppId(): String
}
