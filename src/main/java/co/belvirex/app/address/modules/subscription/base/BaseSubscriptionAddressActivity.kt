/*
 * Binds the shared subscription address view model to this screen, showing the toolbar title and
 * save button label from string resource ids and showing each posted error as a snackbar.
 * Subclasses replace viewModel with their own lazily created view model.
 */
package co.belvirex.app.address.modules.subscription.base

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import co.belvirex.app.address.R
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.pokos.BelvirexError

abstract class BaseSubscriptionAddressActivity : BaseAddressActivity() {

    /**
     * Lazy, so the view model is fetched on first access rather than at construction.
     */
    override val viewModel: BaseSubscriptionAddressViewModel by lazy { getViewModel<BaseSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setupObservers() = with(viewModel) {
        // Runs the base observers first so the common address bindings stay wired.
        super.setupObservers()
        setupObserver(toolbarTitleLiveData to ::toolbarTitleObserver)
        // The button is looked up when observers are set up, so the layout containing
        // saveAddressButton must already be set; the posted Int is used as a string resource id.
        setupObserver(buttonTextLiveData to findViewById<AppCompatButton>(R.id.saveAddressButton)::setText)
        setupObserver(showBelvirexErrorLiveEvent to ::showErrorObserver)
    }

    private fun toolbarTitleObserver(@StringRes titleRes: Int) = setupToolbar(titleRes)

    private fun showErrorObserver(error: BelvirexError) = showErrorSnackbar(error)
}
