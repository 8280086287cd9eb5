/*
 * Dialog that reuses the quick-open product dialog to edit an existing cart item instead of adding
 * a new one. newInstance stores the item under "cartItem", and processArguments hands it to the
 * view model. setupView relabels the done button so that it updates the cart.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import android.os.Bundle
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductDialogFragment
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setSafeOnClickListener

class QuickUpdateCartItemDialogFragment : QuickOpenProductDialogFragment() {

    override val viewModel by lazy { getViewModel<QuickUpdateCartItemViewModel>() }

    override fun processArguments() {
        (arguments?.getSerializable("cartItem") as? CartItem)?.let {
            // Runs only when the argument holds a CartItem; otherwise init is never called.
            viewModel.init(it)
        }
    }

    override fun setupView() {
        super.setupView()
        doneButton.text = this.getString(R.string.update_cart)
        doneButton.setSafeOnClickListener { viewModel.onUpdateCartClicked() }
    }

    companion object {
        /**
         * The declared return type is the base dialog class, but the instance is always this
         * subclass.
         */
        fun newInstance(cartItem: CartItem): QuickOpenProductDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("cartItem", cartItem)

            val fragment =
                QuickUpdateCartItemDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
