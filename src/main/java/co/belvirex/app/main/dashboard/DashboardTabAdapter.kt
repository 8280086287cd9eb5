/*
 * Shows the dashboard's settings blocks in a RecyclerView, one view holder per block, with the
 * holder class chosen by the block's type. getItemViewType turns the block's type string into a
 * DashboardBlockType value, and onCreateViewHolder maps that value back to the matching holder,
 * giving it the Glide manager and listeners it needs. onBindViewHolder only sets the holder's
 * block. The attach and detach callbacks resume and pause video holders, keeping each block's
 * pause result in a map, and tell countdown holders when they appear or disappear.
 */
package co.belvirex.app.main.dashboard

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.foursixty.utils.listeners.FourSixtyListener
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardBannerViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardSearchBarViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardShoppableInstagramViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.main.dashboard.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import com.bumptech.glide.RequestManager

internal class DashboardTabAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val fourSixtyListener: FourSixtyListener,
    private val recentlyViewedListener: ProductWithVariantIdListener
) : RecyclerView.Adapter<BlockViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so any new list rebinds every visible holder without
     * item-level change animations.
     */
    var items: List<SettingsBlock> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds the Int and optional Bitmap that a video holder's pause returned, read back when that
     * block's view is attached again. It is keyed by the SettingsBlock itself, so a lookup finds
     * an entry only when the block compares equal under SettingsBlock's equals and hashCode. It is
     * written and read only on the main thread.
     */
    private var positionWithFrame: HashMap<SettingsBlock, Pair<Int, Bitmap?>> = hashMapOf()

    /**
     * Bound to the main looper so that onViewDetachedFromWindow can post the map write from its
     * pause thread back to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * viewType is the value produced by getItemViewType, so the two methods must stay in step. Any
     * type without its own branch here falls to else and gets DashboardNotImplementedViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder = when (DashboardBlockType.fromInt(viewType)) {
        DashboardBlockType.VIDEO -> DashboardVideoViewHolder(itemsClickListener, parent)
        DashboardBlockType.BANNER -> DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
        DashboardBlockType.FEATURED_PRODUCTS_GRID -> DashboardFeaturedProductsGridViewHolder(
            glideManager,
            itemsClickListener,
            parent
        )
        DashboardBlockType.COLLECTIONS_CAROUSEL -> DashboardCollectionsCarouselViewHolder(
            glideManager,
            itemsClickListener,
            parent
        )
        DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> DashboardMultiCollectionsCirclesViewHolder(
            glideManager,
            itemsClickListener,
            parent
        )
        DashboardBlockType.SEARCH_BAR -> DashboardSearchBarViewHolder(itemsClickListener, parent)
        DashboardBlockType.SINGLE_COLLECTION_CARD -> DashboardSingleCollectionCardViewHolder(
            glideManager,
            itemsClickListener,
            parent
        )
        DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> DashboardSingleCollectionCarouselViewHolder(
            glideManager,
            itemsClickListener,
            parent
        )
        // Unlike the other holders, this one takes parent first and receives fourSixtyListener
        // instead of itemsClickListener.
        DashboardBlockType.SHOPPABLE_INSTAGRAM -> DashboardShoppableInstagramViewHolder(
            parent,
            glideManager,
            fourSixtyListener
        )
        // The only holder given recentlyViewedListener.
        DashboardBlockType.RECENTLY_VIEWED -> DashboardRecentlyViewedViewHolder(
            glideManager,
            recentlyViewedListener,
            parent
        )
        DashboardBlockType.COUNTDOWN_TIMER -> DashboardCountdownViewHolder(parent)
        else -> DashboardNotImplementedViewHolder(parent)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        // getOrNull leaves the block null instead of throwing when position is past the end of
        // items.
        holder.block = items.getOrNull(position)
    }

    /**
     * For example, a block whose type string maps to BANNER yields BANNER.value, which
     * onCreateViewHolder later maps back with fromInt. A missing item passes null to fromString.
     */
    override fun getItemViewType(position: Int): Int = DashboardBlockType.fromString(items.getOrNull(position)?.type).value

    /**
     * Only video and countdown holders react to attachment. A video holder whose block is null is
     * not resumed.
     */
    override fun onViewAttachedToWindow(holder: BlockViewHolder) {
        if (holder is DashboardVideoViewHolder) {
            holder.block?.let {
                // With no saved entry for this block, the video resumes from Pair(0, null), a zero
                // position with no frame.
                holder.resume(positionWithFrame[it] ?: Pair(0, null))
            }
        } else if (holder is DashboardCountdownViewHolder) {
            holder.onAppear()
        }
    }

    override fun onViewDetachedFromWindow(holder: BlockViewHolder) {
        if (holder is DashboardVideoViewHolder) {
            // The pause runs on a new thread, since it reads a frame of the video. The block is
            // taken before it starts and the result is written into the map on the main thread,
            // where the map is read. If the view is reattached before the pause finishes, the
            // resume reads no saved entry or an older one.
            holder.block?.let {
                Thread {
                    val paused = holder.pause()
                    mainHandler.post { positionWithFrame[it] = paused }
                }.start()
            }
        } else if (holder is DashboardCountdownViewHolder) {
            // Pairs with onAppear in onViewAttachedToWindow, so a countdown holder is told each
            // time it leaves and re-enters the window.
            holder.onDisappear()
        }
    }
}
