/*
 * Base view holder that inflates its layout into the parent and forwards each non-null block
 * assignment to the subclass's onBlockChange; assigning null only clears the stored block.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.inflate

abstract class BlockViewHolder(
    parent: ViewGroup,
    @LayoutRes layout: Int
) : RecyclerView.ViewHolder(parent.inflate(layout)) {

    var block: SettingsBlock? = null
        set(value) {
            field = value
            value?.let {
                onBlockChange(it)
            }
        }

    abstract fun onBlockChange(block: SettingsBlock)
}
