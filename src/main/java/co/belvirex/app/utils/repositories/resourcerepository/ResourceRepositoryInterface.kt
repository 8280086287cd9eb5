/*
 * Lets code that has no Context fetch strings and colors through one interface.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * App resources for code that holds no context (view models, repositories).
 */
interface ResourceRepositoryInterface {

    /**
     * arguments are the format arguments for the string resource's placeholders.
     */
    fun getString(@StringRes resId: Int, vararg arguments: Any?): String

    @ColorInt
    fun getColorInt(@ColorRes resId: Int, theme: Resources.Theme?): Int
}
