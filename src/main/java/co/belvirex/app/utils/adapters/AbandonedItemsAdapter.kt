/*
 * Shows a row of square product thumbnails from a list of image URLs. The views are built in code,
 * with no layout file, and setUrls replaces the whole list and redraws it.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DimensionHelper
import com.bumptech.glide.RequestManager

/** Thumbnails of the products left in an abandoned cart or checkout. */
class AbandonedItemsAdapter(private val glide: RequestManager) : RecyclerView.Adapter<AbandonedItemsAdapter.ThumbnailViewHolder>() {

    private var urls: List<String> = emptyList()

    fun setUrls(urls: List<String>) {
        // Keeps the caller's list itself, so changing that list later without calling setUrls
        // again leaves the rows out of date.
        this.urls = urls
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        // Each cell takes the converted 64 dp plus a 4 dp margin on each side, so each thumbnail
        // uses 72 dp along the row.
        val size = DimensionHelper.convertDpToPixel(64f, parent.context).toInt()
        val margin = DimensionHelper.convertDpToPixel(4f, parent.context).toInt()
        val imageView = ImageView(parent.context).apply {
            // RecyclerView turns these margin params into its own LayoutParams when it adds the
            // view, and keeps the margins.
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ThumbnailViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        // Images load through the RequestManager passed in, so their loading follows the lifecycle
        // of whoever created that manager.
        holder.imageView.setUrlWithOwner(glide, urls[position])
    }

    override fun getItemCount(): Int = urls.size

    class ThumbnailViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
