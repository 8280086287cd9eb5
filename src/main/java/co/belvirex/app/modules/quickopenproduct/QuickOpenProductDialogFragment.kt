/*
 * Shows one product in a bottom sheet that opens fully expanded, with its title, price, image and
 * a list of options, and lets the user open the full product screen. Subclasses supply the view
 * model and read their own arguments. onViewCreated calls processArguments before setupView and
 * registerObservers, so the arguments reach the view model before the adapter is built and before
 * any LiveData is observed. Each observer writes one piece of view model state into the inflated
 * layout, and the cart-update and show-details events both close the sheet.
 */
package co.belvirex.app.modules.quickopenproduct

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.models.ProductOption
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.QuickOpenProductOptionAdapter
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.setProductPrice
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.updateRippleTint
import co.belvirex.app.utils.extensions.shopify.filteredTitle
import co.belvirex.app.utils.pokos.ProductPrice
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shopify.buy3.Storefront

import java.io.Serializable

abstract class QuickOpenProductDialogFragment : BottomSheetDialogFragment() {

    /**
     * Looked up lazily through view!!, so the first access must come after onCreateView and before
     * the view is destroyed.
     */
    protected val doneButton: Button by lazy {
        view!!.findViewById<AppCompatButton>(R.id.baseDoneButton)
    }

    /**
     * The adapter is built on first use with the view model from the subclass; viewModel must
     * be usable by then.
     */
    private val adapter: QuickOpenProductOptionAdapter by lazy {
        QuickOpenProductOptionAdapter(viewModel)
    }

    /**
     * Must be ready by the time setupView first touches adapter, because the lazy adapter captures
     * this instance when it is built.
     */
    protected abstract val viewModel: QuickOpenProductViewModel

    /**
     * Runs first in onViewCreated, before setupView and before any observer is registered, so
     * subclasses can pass arguments into viewModel here.
     */
    protected abstract fun processArguments()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quick_open_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        processArguments()

        setupView()
        registerObservers()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet container is looked up in the show listener, after the dialog is shown. If the
        // dialog is not a BottomSheetDialog or the container is missing, the sheet keeps its
        // default state.
        return super.onCreateDialog(savedInstanceState).apply {
            // Open the bottom sheet fully expanded
            setOnShowListener {
                (it as? BottomSheetDialog)?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.let { sheet ->
                        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                    }
            }
        }
    }

    protected open fun setupView() {
        // The ripple tint is applied only when color2 is set and converts to a color. Otherwise
        // the button keeps its default ripple.
        BelvirexConfiguration.color2?.getAsColor()?.let {
            view!!.findViewById<AppCompatButton>(R.id.baseDoneButton).updateRippleTint(it)
        }

        view!!.findViewById<TextView>(R.id.viewProduct).setSafeOnClickListener {
            viewModel.onViewProductClicked()
        }

        // Assigning the adapter here is the first access, so this line builds it with viewModel.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun registerObservers() {
        viewModel.run {
            this@QuickOpenProductDialogFragment.setupObserver(productLiveData to ::productObserver)
            this@QuickOpenProductDialogFragment.setupObserver(productPriceLiveData to ::productPriceObserver)
            this@QuickOpenProductDialogFragment.setupObserver(productOptionsLiveData to ::productOptionsObserver)
            // The image URL uses the nullable variant because its observer accepts String?. The
            // cart update uses the single-event variant, and its observer takes no value.
            this@QuickOpenProductDialogFragment.setupNullableObserver(productImageUrlLiveData to ::productImageUrlObserver)
            this@QuickOpenProductDialogFragment.setupSingleEventObserver(updateCartEvent to ::updateCartEventObserver)
            this@QuickOpenProductDialogFragment.setupObserver(showProductDetailsEvent to ::showProductDetailsObserver)
        }
    }

    private fun productObserver(product: Storefront.Product) {
        view!!.findViewById<TextView>(R.id.itemName).text = product.filteredTitle
    }

    private fun productPriceObserver(productPrice: ProductPrice) {
        // When the price holds no variant, both price arguments are passed as null.
        view!!.findViewById<TextView>(R.id.priceTextView)?.setProductPrice(
            productPrice.product,
            productPrice.variant?.price,
            productPrice.variant?.compareAtPrice,
            productPrice.promoBannerConfig
        )
    }

    private fun productOptionsObserver(productOptions: List<ProductOption>) {
        adapter.productOptions = productOptions

        // The options list is hidden when the product has no options, for example an empty list,
        // and shown again once options arrive.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisible(productOptions.isNotEmpty())
    }

    private fun productImageUrlObserver(imageUrl: String?) {
        view!!.findViewById<ImageView>(R.id.productImage).setUrlWithOwner(
            this,
            imageUrl
        )
    }

    private fun showProductDetailsObserver(
        productWithCollectionAndVariantId: ProductWithCollectionAndVariantId
    ) {
        // When the fragment has no activity, nothing happens, and the sheet is not dismissed
        // either.
        activity?.packageName?.let {
            val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(
                it
            ).apply {
                // The product is sent as a Serializable extra under "product", and the variant id
                // is sent under "variant_id".
                putExtra("product", productWithCollectionAndVariantId.product as Serializable)
                putExtra("variant_id", productWithCollectionAndVariantId.variantId)
            }
            // Request code for the product details screen
            activity?.startActivityForResult(intent, 42)
            // The sheet is closed right after the details screen is started.
            dismiss()
        }
    }

    private fun updateCartEventObserver() {
        // Any cart update closes the sheet.
        dismiss()
    }
}
