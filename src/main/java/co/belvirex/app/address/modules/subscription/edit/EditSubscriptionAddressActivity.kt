/*
 * Edit screen for a subscription address that plugs its own activity-scoped view model into the
 * shared base activity and seeds it from the launching intent.
 */
package co.belvirex.app.address.modules.subscription.edit

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity

class EditSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    private val viewModelLazy = lazy {
        ViewModelProvider(this)[EditSubscriptionAddressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or one that is not an Int reaches setup as null instead of throwing a
        // cast error.
        viewModel.setup(intent.getSerializableExtra("address_id") as? Int)
    }

    override val viewModel: EditSubscriptionAddressViewModel
        get() = viewModelLazy.value
}
