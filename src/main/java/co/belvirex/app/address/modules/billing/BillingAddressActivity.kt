/*
 * Shows the shared address screen as the billing form, adding a tappable row that copies the
 * shipping address into billing.
 */
package co.belvirex.app.address.modules.billing

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout

import co.belvirex.app.R as BaseR
import co.belvirex.app.address.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible

class BillingAddressActivity : BaseAddressActivity() {

    /**
     * Lazy, so getViewModel runs only on first use; the overridden viewModel property reads
     * through it.
     */
    private val viewModelLazy = lazy { getViewModel<BillingAddressViewModel>() }
    override val viewModel get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupView()
    }

    private fun setupView() {
        setupToolbar(BaseR.string.billing)
        findViewById<LinearLayout>(R.id.billingCheckboxLayout).setVisible(true)
        // The whole row is the tap target. The checkbox is ticked here to show the choice, while
        // copying the address is left to the view model.
        findViewById<LinearLayout>(R.id.billingCheckboxLayout).setSafeOnClickListener {
            findViewById<CheckBox>(R.id.shippingCheckbox).isChecked = true
            viewModel.makeBillingSameAsShipping()
        }
    }
}
