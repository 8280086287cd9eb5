/*
 * Resolves strings and colors through the application context. The context is taken from
 * BelvirexBaseApplication.instance through a lazy delegate, so it is looked up on first use and
 * reused afterwards, not when the object is created.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import co.belvirex.app.BelvirexBaseApplication

object ResourceRepository : ResourceRepositoryInterface {

    private val applicationContextDelegate = lazy {
        loadApplicationContext()
    }

    private val applicationContext: Context by applicationContextDelegate

    override fun getString(@StringRes resId: Int, vararg arguments: Any?): String {
        // An empty vararg takes the plain getString(resId) overload, and any arguments go to the
        // formatting overload. For example, getString(id) uses the plain form, while getString(id,
        // 3) formats with 3.
        return arguments.takeUnless { it.isEmpty() }?.let { applicationContext.getString(resId, *it) }
            ?: applicationContext.getString(resId)
    }

    @ColorInt
    override fun getColorInt(@ColorRes resId: Int, theme: Resources.Theme?): Int {
        // ResourcesCompat resolves the color with the given theme, which may be null.
        return ResourcesCompat.getColor(applicationContext.resources, resId, theme)
    }

    private fun loadApplicationContext(): Context = BelvirexBaseApplication.instance.applicationContext
}
