/*
 * Shows a horizontal row of shoppable social posts for a dashboard block. The adapter and layout
 * are wired to the RecyclerView once, in init. Each later bind only replaces the adapter's items.
 * The view-all link reports to the same listener the adapter gets.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.foursixty.utils.adapters.FourSixtyAdapter
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.foursixty.utils.sealeds.FourSixtyItem
import co.belvirex.app.main.R
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener

import com.bumptech.glide.RequestManager

class DashboardShoppableInstagramViewHolder(
    parent: ViewGroup,
    glideManager: RequestManager,
    listener: FourSixtyListener
) : BlockViewHolder(parent, R.layout.item_dashboard_shoppable_instagram) {

    /**
     * Created once per holder. Init attaches it to the list, and onBlockChange refills it on every
     * bind.
     */
    val adapter = FourSixtyAdapter(glideManager, listener)

    init {
        itemView.findViewById<TextView>(R.id.viewAll).setSafeOnClickListener { listener.onViewAllClicked() }
        itemView.findViewById<RecyclerView>(R.id.fourSixtyRecyclerView).apply {
            adapter = this@DashboardShoppableInstagramViewHolder.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onBlockChange(block: SettingsBlock) {
        // Builds a new list with one Model per block entry, each carrying the block's multiplier,
        // and then one ViewAll item last. So three models give four items, and an empty block
        // still yields the ViewAll item.
        adapter.setFourSixtyItems(mutableListOf<FourSixtyItem>().apply {
            block.fourSixtyModels.forEach { add(FourSixtyItem.Model(it, block.multiplier)) }
            add(FourSixtyItem.ViewAll())
        })
    }
}
