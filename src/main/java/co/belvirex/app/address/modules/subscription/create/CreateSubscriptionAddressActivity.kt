/*
 * Reads the subscription id from the launching intent and passes it to its view model after the
 * base onCreate.
 */
package co.belvirex.app.address.modules.subscription.create

import android.os.Bundle
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity
import co.belvirex.app.utils.extensions.getViewModel

class CreateSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel: CreateSubscriptionAddressViewModel by lazy { getViewModel<CreateSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-Int extra becomes null, and saving then does nothing.
        viewModel.setup(intent.getSerializableExtra("subscription_id") as? Int)
    }
}
