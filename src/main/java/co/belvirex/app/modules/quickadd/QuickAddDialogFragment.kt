/*
 * Shows a quick-add dialog that subclasses the quick-open product dialog and rebinds its done
 * button to put the chosen product variant in the bag. The product and an optional collection
 * travel in the fragment's argument bundle. processArguments reads them back and hands them to the
 * view model. Observers then pass button-label resource ids and one-shot error messages from the
 * view model to the view.
 */
package co.belvirex.app.modules.quickadd

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showErrorDialog

import com.shopify.buy3.Storefront

class QuickAddDialogFragment : QuickOpenProductDialogFragment() {

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * while the dialog lives.
     */
    override val viewModel by lazy {
        ViewModelProvider(this).get(QuickAddViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservers()
    }

    override fun processArguments() {
        val product = arguments?.getSerializable("product") as? Storefront.Product
        val collection = arguments?.getSerializable("collection") as? Storefront.Collection
        // A missing product, or one that fails the cast, skips init and leaves the view model
        // without a product.
        product?.let {
            viewModel.init(it, collection)
        }
    }

    override fun setupView() {
        super.setupView()

        // Replaces the base dialog's done action with an add-to-bag request.
        doneButton.setSafeOnClickListener {
            viewModel.onAddToBagClicked()
        }
    }

    private fun registerObservers() {
        viewModel.apply {
            setupObserver(
                this@QuickAddDialogFragment,
                addToBagButtonTextLiveData to ::addToBagButtonTextObserver
            )

            setupObserver(
                this@QuickAddDialogFragment,
                addProductErrorLiveEvent to ::addProductErrorObserver
            )
        }
    }

    /**
     * Receives a string resource id, not text.
     */
    private fun addToBagButtonTextObserver(res: Int) {
        doneButton.text = getString(res)
    }

    private fun addProductErrorObserver(error: String) {
        // When the fragment is detached, activity is null and no dialog is shown.
        activity?.showErrorDialog(error)
    }

    companion object {
        fun newInstance(
            product: Storefront.Product,
            collection: Storefront.Collection?
        ): QuickOpenProductDialogFragment {
            val fragment = QuickAddDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("product", product)
            // The collection may be null, and processArguments then reads it back as null.
            bundle.putSerializable("collection", collection)
            fragment.arguments = bundle
            return fragment
        }
    }
}
