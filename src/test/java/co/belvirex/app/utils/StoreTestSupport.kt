/*
 * Helpers that load the store the way the app does at launch and wait for asynchronous answers on
 * Robolectric's main looper. `loadStore` starts `StubServer` and runs the splash screen until it
 * opens the next screen; `idleUntil` is the waiting loop the other helpers build on. `await` turns
 * any success/failure callback pair into a `Result`, and `product` uses it to fetch one product by
 * handle.
 */
package co.belvirex.app.utils

import android.content.Intent
import android.os.Looper
import co.belvirex.app.modules.splash.SplashActivity
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.stubserver.StubServer
import com.shopify.buy3.Storefront
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Loads the store as the app does (the splash screen) and waits for answers of the in-process Storefront. */
object StoreTestSupport {

    /** Starts the stub server and the splash screen, and waits until it opens the next screen (the store is loaded). */
    fun loadStore() {
        StubServer.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The splash opening another activity is the sign that the store data has loaded.
        idleUntil { shadowOf(splash).nextStartedActivity != null }
        // Lets what the splash posted (e.g. the restored cart) reach its observers before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [done] holds (fails after 15 s). */
    fun idleUntil(done: () -> Boolean) {
        // Each of 150 rounds idles the looper, checks, then sleeps 100 ms: about 15 s in all
        // before `fail`.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        fail("timed out")
    }

    /** Runs [call] with a success callback and a failure callback, and returns the one answer it gets. */
    fun <T> await(call: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        // If `call` answers at once, the first round of `idleUntil` already finds the result; a
        // later second answer would replace the first.
        call({ result = Result.success(it) }, { result = Result.failure(it) })
        idleUntil { result != null }
        return result!!
    }

    /**
     * A failure is rethrown by `getOrThrow`; an unknown handle answers null, which the `!!` turns
     * into a NullPointerException.
     */
    fun product(handle: String): Storefront.Product =
        await<Storefront.Product?> { ok, ko -> ShopifyProductsDataSource.findProductByHandle(handle, ok, ko) }.getOrThrow()!!
}
