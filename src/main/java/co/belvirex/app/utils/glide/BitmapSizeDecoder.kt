/*
 * Glide decoders that read only an image header, from a file or a stream, and return the filled
 * BitmapFactory.Options as the resource, so the size is known without allocating pixel memory.
 */
package co.belvirex.app.utils.glide

import android.graphics.BitmapFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import java.io.File
import java.io.InputStream

/** Decodes only an image's bounds (outWidth / outHeight), not its pixels. */
class BitmapSizeDecoder : ResourceDecoder<File, BitmapFactory.Options> {
    /**
     * Claims every file; a file that is no image still yields a result, with outWidth and
     * outHeight set to -1.
     */
    override fun handles(source: File, options: Options): Boolean = true

    /**
     * The requested width and height are ignored; the size comes from the file itself.
     */
    override fun decode(source: File, width: Int, height: Int, options: Options): Resource<BitmapFactory.Options> {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds the call returns null and only fills outWidth, outHeight and
        // outMimeType in bounds.
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        return SimpleResource(bounds)
    }
}

/** The same for streams. */
class BitmapSizeStreamDecoder : ResourceDecoder<InputStream, BitmapFactory.Options> {
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<BitmapFactory.Options> {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The stream is read here but not closed.
        BitmapFactory.decodeStream(source, null, bounds)
        return SimpleResource(bounds)
    }
}
