// Part of the stand-in for the app's servers: the stub server's routes over TLS on loopback, for
// clients that speak HTTPS only (Algolia's). The certificate (CN/SAN localhost, 127.0.0.1) is made
// at build time by build/android.sh into target/ and trusted by the test runs (pom.xml argLine).
package co.belvirex.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubTls {

    /** The key store file; -Dstubserver.keystore changes it. */
    private val keyStoreFile: File
        get() = File(System.getProperty("stubserver.keystore") ?: "target/stubserver-tls.p12")

    private const val PASSWORD = "stubserver"

    /** Starts an HTTPS server on loopback; null (with a warning) when no key store was made. */
    fun start(port: Int, handler: (HttpExchange) -> Unit): HttpServer? {
        val file = keyStoreFile
        if (!file.isFile) {
            System.err.println("StubTls: no key store at $file, HTTPS routes are off (build/android.sh makes it)")
            return null
        }
        val keyStore = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, PASSWORD.toCharArray()) }
        val context = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        return HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            httpsConfigurator = HttpsConfigurator(context)
            createContext("/") { exchange -> handler(exchange) }
            executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "stub-server-tls").apply { isDaemon = true } }
            start()
        }
    }
}
