/*
 * Loads image urls into ImageViews through Glide and sets how images scale. The overloads that
 * take a Context or Fragment get a RequestManager from Glide.with and pass it to the
 * RequestManager version, so every path ends in one load call. Glide.with(fragment) ties the
 * request to that fragment's lifecycle. Scaling follows either an explicit flag or the theme's
 * imageFill option.
 */
package co.belvirex.app.utils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads the url with the given Glide owner; without a placeholder the default one is shown while
 * loading and on failure.
 */
fun ImageView.setUrlWithOwner(owner: RequestManager, url: String?, @DrawableRes placeholder: Int? = null) {
    // The same drawable is used while loading and on error, and Glide also ends a null url in it.
    val placeholderRes = placeholder ?: R.drawable.placeholder
    owner.load(url).placeholder(placeholderRes).error(placeholderRes).into(this)
}

fun ImageView.setUrlWithOwner(owner: Context, url: String?, @DrawableRes placeholder: Int? = null) =
    setUrlWithOwner(Glide.with(owner), url, placeholder)

fun ImageView.setUrlWithOwner(owner: Fragment, url: String?) =
    setUrlWithOwner(Glide.with(owner), url)

fun ImageView.setUrlWithOwnerNoPlaceholder(owner: RequestManager, url: String?) {
    // No placeholder or error drawable is set, so nothing is shown while loading or after a
    // failure.
    owner.load(url).into(this)
}

fun ImageView.setUrlWithOwnerNoPlaceholder(owner: Context, url: String?) =
    setUrlWithOwnerNoPlaceholder(Glide.with(owner), url)

fun ImageView.setUrlWithOwnerNoPlaceholder(owner: Fragment, url: String?) =
    setUrlWithOwnerNoPlaceholder(Glide.with(owner), url)

/**
 * Loads the url and runs [onLoaded] once the load has finished, whether it succeeded or not.
 */
fun ImageView.setUrlWithListenerNoPlaceholder(url: String?, onLoaded: () -> Unit) {
    // The request uses the view's context, so it follows the lifecycle of that context.
    Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // Called on failure too, so a caller waiting for the load is released either way.
            onLoaded()
            // Returning false lets Glide go on with its normal handling of the failure; true would
            // stop it.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onLoaded()
            // Returning false lets Glide put the image into the view; true would leave that to the
            // listener.
            return false
        }
    }).into(this)
}

/**
 * true crops to fill, false fits inside; null uses the theme's imageFill ("fill" crops).
 */
fun ImageView.setImageScale(imageFill: Boolean? = null) {
    // With no argument, a theme value of "Fill" or "TRUE" crops (case is ignored); a missing value
    // makes null.equals return false, so the image fits.
    val fill = imageFill ?: BelvirexConfiguration.app?.settings?.themeOptions?.imageFill.let { it.equals("fill", true) || it.equals("true", true) }
    scaleType = if (fill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
}
