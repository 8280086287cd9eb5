/*
 * Glide target that hands a load's bounds-only BitmapFactory.Options to a callback instead of a
 * drawable or bitmap.
 */
package co.belvirex.app.utils.glide

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Receives the decoded bounds of an image (see BitmapSizeDecoder). */
class BitmapOptionsCustomTarget(private val onReady: (BitmapFactory.Options) -> Unit) : CustomTarget<BitmapFactory.Options>() {
    /**
     * The transition is ignored; the callback gets the options as soon as Glide delivers them.
     */
    override fun onResourceReady(resource: BitmapFactory.Options, transition: Transition<in BitmapFactory.Options>?) = onReady(resource)

    /**
     * The options hold no pixels, so there is nothing to release on clearing.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
