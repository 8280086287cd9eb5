/*
 * Gives the player a URL for each video: the cache file when one is complete, otherwise the
 * network URL while one background thread downloads it. Cache files are named by the SHA-1 hex of
 * the URL, written to a .part file and renamed at the end, so a file under the final name is
 * whole. One proxy is shared, created on first use under the app cache directory.
 */
package co.belvirex.app.main.utils.helpers

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Caches dashboard videos on disk: a video that was downloaded before plays from the cache file,
 * any other plays from the network while it is downloaded for next time.
 */
object VideoCacheHelper {

    private var proxy: VideoProxy? = null

    /**
     * Synchronized so two threads cannot create two proxies over the same directory.
     */
    @Synchronized
    fun getProxy(context: Context): VideoProxy =
        proxy ?: VideoProxy(File(context.applicationContext.cacheDir, "video-cache")).also { proxy = it }

    class VideoProxy internal constructor(private val cacheDir: File) {

        private val executor = Executors.newSingleThreadExecutor()
        /**
         * URLs being fetched; add returns false for one already queued, so each URL downloads once
         * at a time, and the finally removes it even when the download throws.
         */
        private val downloading = ConcurrentHashMap.newKeySet<String>()

        /** A file:// URL when the video is cached, else the original URL (and a download starts). */
        fun getProxyUrl(url: String): String {
            val file = cacheFile(url)
            if (file.isFile && file.length() > 0) return Uri.fromFile(file).toString()
            // Only URLs starting with http are downloaded; others are returned untouched.
            if (url.startsWith("http") && downloading.add(url)) {
                executor.execute {
                    try {
                        download(url, file)
                    } finally {
                        downloading.remove(url)
                    }
                }
            }
            return url
        }

        private fun download(url: String, file: File) {
            try {
                cacheDir.mkdirs()
                val temp = File(cacheDir, file.name + ".part")
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // A non-2xx reply returns before any file is written, and the next request for
                    // the URL tries again.
                    if (connection.responseCode !in 200..299) return
                    connection.inputStream.use { input -> temp.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                temp.renameTo(file)
            } catch (e: Exception) {
                // The video keeps playing from the network; the next call tries again.
            }
        }

        private fun cacheFile(url: String): File {
            val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
            // Each byte becomes two hex digits, e.g. a byte of -1 gives "ff", for 40 characters in
            // all.
            return File(cacheDir, digest.joinToString("") { "%02x".format(it) })
        }
    }
}
