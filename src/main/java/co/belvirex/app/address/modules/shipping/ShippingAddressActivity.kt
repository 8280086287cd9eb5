/*
 * Runs the shipping address form on top of the shared address screen and adds a province picker
 * for the state field. A click on the state field asks the view model for province labels; each
 * list it posts opens a picker dialog. A pick that arrives through onProvinceSelected goes back to
 * the view model, and each province it then posts is written into the state field. The three field
 * getters look up their views on every access, so they only work once the layout is in place.
 */
package co.belvirex.app.address.modules.shipping

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.address.modules.provinces.ProvincesDialogFragment
import co.belvirex.app.address.utils.customviews.ShippingFieldView
import co.belvirex.app.address.utils.listeners.ProvincePickerListener
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible

class ShippingAddressActivity : BaseAddressActivity(), ProvincePickerListener {

    /**
     * Created lazily on first access; ViewModelProvider scoped to this activity keeps the same
     * instance across configuration changes.
     */
    override val viewModel: ShippingAddressViewModel by lazy {
        ViewModelProvider(this).get(ShippingAddressViewModel::class.java)
    }

    /**
     * No reference is cached: each read calls findViewById again.
     */
    private val zipCodeShippingField: ShippingFieldView
        get() = findViewById(co.belvirex.app.address.R.id.zipCodeShippingField)

    private val emailShippingField: ShippingFieldView
        get() = findViewById(co.belvirex.app.address.R.id.emailShippingField)

    private val stateShippingField: ShippingFieldView
        get() = findViewById(co.belvirex.app.address.R.id.stateShippingField)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because the view lookups in setupView need the layout to be
        // present by then.
        setupView()
    }

    override fun onProvinceSelected(province: String) =
        viewModel.onProvinceSelected(province)

    override fun setupAddressFields() {
        super.setupAddressFields()
        // Returning true marks the editor action as handled, so hiding the keyboard and clearing
        // focus replace the default action.
        zipCodeShippingField.setOnEditorActionListener {
            hideKeyboard()
            zipCodeShippingField.clearInputFocus()
            true
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.apply {
            setupObserver(provincesOptionsLiveData to ::provincesOptionsObserver)
            setupObserver(selectedProvinceLiveData to ::selectedProvinceObserver)
        }
    }

    private fun setupView() {
        setupToolbar(co.belvirex.app.R.string.shipping)
        emailShippingField.setVisible(true)
        stateShippingField.setupFocus(false)
        // The click only notifies the view model; the dialog opens later, when
        // provincesOptionsLiveData emits.
        stateShippingField.setSafeOnClickListener {
            viewModel.onStateShippingFieldClicked()
        }
    }

    /**
     * Every emission builds and shows a new dialog under the tag "provincesTag".
     */
    private fun provincesOptionsObserver(provinces: List<String>) =
        ProvincesDialogFragment
            .newInstance(provinces)
            .show(supportFragmentManager, "provincesTag")

    /**
     * An empty string from the view model clears the field after an autocomplete result or a
     * country change.
     */
    private fun selectedProvinceObserver(province: String) {
        stateShippingField.text = province
    }

}
