package co.belvirex.app.modules

import android.content.Context
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Entry point to Glide for the app: the same request managers as Glide.with, with the app's own
 * decoders registered once, so `as(BitmapFactory.Options::class.java)` loads an image's bounds
 * (its width and height) without decoding its pixels.
 */
object GlideApp {

    @Volatile
    private var isRegistered = false

    fun with(fragment: Fragment): RequestManager {
        register(fragment.requireContext())
        return Glide.with(fragment)
    }

    fun with(context: Context): RequestManager {
        register(context)
        return Glide.with(context)
    }

    @Synchronized
    private fun register(context: Context) {
        if (isRegistered) return
        Glide.get(context.applicationContext).registry
            .append(InputStream::class.java, BitmapFactory.Options::class.java, StreamBoundsDecoder())
            .append(ByteBuffer::class.java, BitmapFactory.Options::class.java, ByteBufferBoundsDecoder())
        isRegistered = true
    }

    private fun decodeBounds(decode: (BitmapFactory.Options) -> Unit): Resource<BitmapFactory.Options>? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(options)
        return if (options.outWidth > 0 && options.outHeight > 0) SimpleResource(options) else null
    }

    private class StreamBoundsDecoder : ResourceDecoder<InputStream, BitmapFactory.Options> {
        override fun handles(source: InputStream, options: Options) = true

        override fun decode(source: InputStream, width: Int, height: Int, options: Options) =
            decodeBounds { BitmapFactory.decodeStream(source, null, it) }
    }

    private class ByteBufferBoundsDecoder : ResourceDecoder<ByteBuffer, BitmapFactory.Options> {
        override fun handles(source: ByteBuffer, options: Options) = true

        override fun decode(source: ByteBuffer, width: Int, height: Int, options: Options) =
            decodeBounds {
                val bytes = ByteArray(source.remaining())
                source.duplicate().get(bytes)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it)
            }
    }
}
