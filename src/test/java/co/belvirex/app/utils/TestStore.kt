/*
 * Sets a store up from `StubServer`'s data without running the splash screen, and waits for
 * callback answers. `load` starts the server, initialises Parse, takes one App record from the
 * data file, swaps in any extra integrations by name, then installs the result as the current app
 * and sets up Shopify with it. `integration` builds such an extra entry. `await` idles the main
 * looper until a callback reports, and `products` and `logIn` use it to fetch products and sign a
 * customer in.
 */
package co.belvirex.app.utils

import android.os.Looper
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubserver.StubServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Loads a store from the stub server's data as the splash screen would, and waits for the app's callbacks. */
object TestStore {

    /** Makes [appId]'s App record (with [extraIntegrations] added to, or replacing, its settings' own) the current store. */
    fun load(appId: String = "BvxStore01", vararg extraIntegrations: JsonObject): App {
        StubServer.start()
        ParseHelper.initializeParse(RuntimeEnvironment.getApplication(), ConfigDataSource.parseApplicationId,
            ConfigDataSource.parseClientKey, ConfigDataSource.parseServer)
        // `first` throws if no record has this `objectId`.
        val record = JsonParser.parseString(File(StubServer.dataDir, "parse/classes/App.json").readText()).asJsonArray
            .map { it.asJsonObject }.first { it["objectId"].asString == appId }
        val integrations = record.getAsJsonObject("settings").getAsJsonArray("integrations")
        // An extra integration takes the place of the record's own entry of that name.
        extraIntegrations.forEach { extra ->
            integrations.filter { it.asJsonObject["name"] == extra["name"] }.forEach { integrations.remove(it) }
            integrations.add(extra)
        }
        val app = Gson().fromJson(record, App::class.java)
        BelvirexConfiguration.setApp(app)
        // Shopify is set up with the same `App` that became the configuration, after the edits
        // above.
        ShopifyHelper.setup(RuntimeEnvironment.getApplication(), app)
        return app
    }

    /**
     * An enabled entry with the given name and, only when given, a key.
     */
    fun integration(name: String, key: String? = null) = JsonObject().apply {
        addProperty("name", name)
        addProperty("enabled", true)
        key?.let { addProperty("key", it) }
    }

    /** Runs [call] and idles the main looper until it reports a value (a Throwable reported through [call] is thrown). */
    fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        // A private sentinel rather than null, so a callback that reports null still counts as an
        // answer.
        var result: Any? = NOTHING
        call { result = it }
        // 200 rounds of idle plus 50 ms sleep give about 10 s before "no answer".
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result !== NOTHING) {
                @Suppress("UNCHECKED_CAST")
                return result as T
            }
            Thread.sleep(50)
        }
        throw AssertionError("no answer")
    }

    /** The products with these raw ids, in the store's answer order. */
    fun products(vararg rawIds: String): List<Storefront.Product> = await<Any> { done ->
        ShopifyProductsDataSource.findProductsById(rawIds.map { RawIdHelper.toProductId(it) }, { done(it) }, { done(it) })
    }.let {
        @Suppress("UNCHECKED_CAST")
        (it as? List<Storefront.Product>) ?: throw AssertionError("products: $it")
    }

    fun logIn(email: String = "jane.doe@example.com", password: String = "password123"): Storefront.Customer =
        await<Any> { done -> UserRepository.authenticateUser(email, password, { done(it) }, { done(it) }) }
            as? Storefront.Customer ?: throw AssertionError("login failed")

    private val NOTHING = Any()
}
