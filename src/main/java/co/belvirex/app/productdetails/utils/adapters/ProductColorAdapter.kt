/*
 * Backs a spinner whose entries are Storefront products. The closed spinner shows a text view
 * holding the product's spinner title. Each drop-down row shows the product's first image, loaded
 * through the given Glide RequestManager, next to the same title. Both methods inflate a new view
 * on every call instead of reusing convertView.
 */
package co.belvirex.app.productdetails.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getProductOptionSpinnerTitle
import co.belvirex.app.utils.extensions.shopify.imagesUrls

import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

internal class ProductColorAdapter(
    private val products: List<Storefront.Product>,
    private val glideManager: RequestManager,
    context: Context
) : ArrayAdapter<Storefront.Product>(context, R.layout.item_variant_spinner, products) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (parent.inflate(R.layout.item_variant_selected) as TextView).apply {
            text = products[position].getProductOptionSpinnerTitle
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return parent.inflate(R.layout.item_variant_color_selected).apply {
            // firstOrNull passes null when the product has no images. The ?. calls skip the image
            // or the text if the inflated layout lacks that id.
            findViewById<ImageView>(R.id.productImageView)?.setUrlWithOwner(
                glideManager,
                products[position].imagesUrls.firstOrNull()
            )
            findViewById<TextView>(R.id.productNameTextView)?.text =
                products[position].getProductOptionSpinnerTitle
        }
    }
}
