package co.belvirex.app.utils.viewholders

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.inflate

/**
 * A view holder that inflates its own row layout into the parent.
 */
abstract class BaseViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(parent.inflate(layoutId)) {

    val context: Context
        get() = itemView.context
}
