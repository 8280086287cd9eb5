/*
 * Wraps Glide.with so that the first request appends two decoders to Glide's registry. The request
 * can come from a context or a fragment. The decoders turn a File or an InputStream into
 * BitmapFactory.Options, and later calls skip registration.
 */
package co.belvirex.app.modules

import android.content.Context
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import co.belvirex.app.utils.glide.BitmapSizeDecoder
import co.belvirex.app.utils.glide.BitmapSizeStreamDecoder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File
import java.io.InputStream

/**
 * Glide with the app's components: besides images it can load an image's bounds as
 * BitmapFactory.Options (`as(BitmapFactory.Options::class.java)`).
 */
object GlideApp {

    /**
     * Volatile plus the synchronized register stops the decoders from being appended twice when
     * two threads make their first request at once.
     */
    @Volatile
    private var registered = false

    fun with(fragment: Fragment): RequestManager {
        // requireContext throws if the fragment is not attached.
        register(fragment.requireContext())
        return Glide.with(fragment)
    }

    fun with(context: Context): RequestManager {
        register(context)
        return Glide.with(context)
    }

    @Synchronized
    private fun register(context: Context) {
        if (registered) return
        // Registering before Glide.with returns means the very first request already sees the
        // decoders.
        Glide.get(context).registry
            .append(File::class.java, BitmapFactory.Options::class.java, BitmapSizeDecoder())
            .append(InputStream::class.java, BitmapFactory.Options::class.java, BitmapSizeStreamDecoder())
        registered = true
    }
}
