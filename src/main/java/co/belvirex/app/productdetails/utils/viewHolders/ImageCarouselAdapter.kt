/*
 * RecyclerView adapter for the product image pager. setImages replaces the whole list and redraws
 * every page. Each bind loads its URL through the shared Glide manager and wires the page's tap to
 * onImageClick. Binding position 0 also restarts the host activity's postponed enter transition.
 */
package co.belvirex.app.productdetails.utils.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import com.bumptech.glide.RequestManager

/**
 * Product images, one page each; a tap reports the image's URL.
 */
class ImageCarouselAdapter(
    private val glideManager: RequestManager,
    private val onImageClick: (String) -> Unit
) : RecyclerView.Adapter<ImageCarouselAdapter.ImageViewHolder>() {

    /**
     * Entries may be null. A null URL still gets a page, but tapping it does nothing.
     */
    private var images: List<String?> = emptyList()

    /**
     * The list is kept by reference with no diffing, so every page is rebound after each call.
     */
    fun setImages(images: List<String?>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ImageViewHolder(parent.inflate(R.layout.item_image_carousel))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = images[position]
        holder.image.setUrlWithOwner(glideManager, url)
        // The click listener is replaced on each bind, so a recycled holder reports only its
        // current URL.
        holder.itemView.setSafeOnClickListener { url?.let(onImageClick) }
        // The product screen postpones its enter transition until the first image is in place.
        if (position == 0) (holder.itemView.context as? FragmentActivity)?.supportStartPostponedEnterTransition()
    }

    override fun getItemCount() = images.size

    /**
     * The layout must contain an ImageView with id image; the lookup runs once per holder, not per
     * bind.
     */
    class ImageViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
    }
}
