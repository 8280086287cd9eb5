/*
 * Drives a shared address-entry screen whose subclasses supply a BaseAddressViewModel. onCreate
 * loads a country list from a raw JSON resource into that view model, then wires the field focus
 * chain, street autocomplete, the country picker, the live-data observers and the save button, in
 * that order. User input flows one way into the view model: street text, a chosen place, a chosen
 * country code and the save request. Results come back through observers that fill, reconfigure or
 * hide fields, show errors or a loading dialog, or finish with RESULT_OK.
 */
package co.belvirex.app.address.modules.base

import android.app.Activity
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import co.belvirex.app.address.R
import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.adapters.GoogleAutoCompleteAdapter
import co.belvirex.app.address.utils.datasources.telephony.TelephonyDataSource
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.pokos.CountryItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.extensions.doIfNotNullOrBlank
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.joinIfNotNullOrBlank
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.toJSONString
import com.google.gson.Gson
import com.mukesh.countrypicker.CountryPicker
import kotlinx.android.synthetic.main.activity_address.*

abstract class BaseAddressActivity: BaseModalActivity() {

    // Created on first use; this same instance is attached to the street field and later receives
    // each new suggestion list.
    private val autoCompleteAdapter: GoogleAutoCompleteAdapter by lazy {
        GoogleAutoCompleteAdapter(this)
    }

    // Read inside onCreate through setupViewModel, so a subclass must have it available before
    // super.onCreate finishes.
    abstract val viewModel: BaseAddressViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set first, because every setup call below reaches views through the
        // synthetic layout references.
        setContentView(R.layout.activity_address)

        setupViewModel()
        setupView()
        setupObservers()
        setupClicks()
    }

    private fun setupView() {
        setupAddressFields()

        countryShippingField.setSafeOnClickListener { showCountryDialog() }
        saveAddressButton.setDefaultRippleTint()
    }

    protected fun setupToolbar(@StringRes titleRes: Int) {
        toolbar.title = getString(titleRes)
        super.setupModalToolbar(toolbar)
    }

    // Overrides must call super, or the focus chain and the street autocomplete wiring are never
    // set up.
    @CallSuper
    open fun setupAddressFields() {
        // The first four fields rely on the keyboard's next-focus ids; from street onward, each
        // editor action explicitly moves focus to the next field.
        emailShippingField.nextFocusDownId = phoneShippingField.id
        phoneShippingField.nextFocusDownId = fullNameShippingField.id
        fullNameShippingField.nextFocusDownId = streetShippingField.id

        streetShippingField.setOnEditorActionListener {
            unitShippingField.requestInputFocus()
        }

        unitShippingField.setOnEditorActionListener {
            cityShippingField.requestInputFocus()
        }

        cityShippingField.setOnEditorActionListener {
            zipCodeShippingField.requestInputFocus()
        }

        zipCodeShippingField.setOnEditorActionListener {
            stateShippingField.requestInputFocus()
        }

        // The state field ends the chain: it hides the keyboard, drops focus and returns true so
        // the action counts as handled.
        stateShippingField.setOnEditorActionListener {
            hideKeyboard()
            stateShippingField.clearInputFocus()
            true
        }

        setupAutoComplete()
    }

    private fun setupAutoComplete() {
        // Both the typed text and a picked suggestion go to the view model; the results return
        // through the two autocomplete observers.
        streetShippingField.afterTextChanged { viewModel.onStreetAddressChanged(it) }
        streetShippingField.setupAutoComplete(autoCompleteAdapter) {
            viewModel.onGooglePlaceClicked(it)
        }
    }

    private fun setupViewModel() {
        // The raw JSON is read as a string, parsed by Gson into an array of CountryItem, turned
        // into a list and passed to init together with a telephony source built on the application
        // context.
        resources.openRawResource(R.raw.countries).toJSONString().let {
            Gson().fromJson(it, Array<CountryItem>::class.java).toList()
        }.also {
            viewModel.init(it, TelephonyDataSource(applicationContext))
        }
    }

    private fun showCountryDialog() {
        // The listener forwards only the picked country's code; the field text changes later, when
        // selectedCountryObserver runs.
        CountryPicker.Builder().with(this)
            .theme(CountryPicker.THEME_NEW)
            .listener { viewModel.countrySelected(it.code) }
            .sortBy(CountryPicker.SORT_BY_NAME)
            .build()
            .showDialog(this)
    }

    @CallSuper
    open fun setupObservers() {

        viewModel.apply {

            // errorLiveEvent, userErrorLiveEvent and shippingErrorLiveEvent all end in an error
            // dialog, taking either a string resource id or a plain message.
            setupObserver(errorLiveEvent to ::errorObserver)
            setupObserver(userErrorLiveEvent to ::userErrorObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(selectedCountryLiveData to ::selectedCountryObserver)
            setupObserver(addressLiveData to ::updateAddress)
            setupObserver(showPhoneFieldLiveData to ::updatePhoneVisibility)
            // Success is the only event registered through setupSingleEventObserver; every other
            // source uses setupObserver.
            setupSingleEventObserver(successLiveEvent to ::successObserver)
            setupObserver(shippingErrorLiveEvent to ::shippingError)
            setupObserver(autoCompletePlacesLiveData to ::autoCompleteStreetsObserver)
            setupObserver(autoCompleteAddressLiveData to ::autoCompleteAddressObserver)
        }
    }

    private fun errorObserver(message: Int) {
        showErrorDialog(message)
    }

    private fun userErrorObserver(message: String) {
        showErrorDialog(message)
    }

    private fun shippingError(message: Int) {
        showErrorDialog(message)
    }

    private fun autoCompleteStreetsObserver(streets: List<GooglePlace>) {
        autoCompleteAdapter.setGooglePlaces(ArrayList(streets))
    }

    private fun autoCompleteAddressObserver(autoCompleteAddress: Address) {

        // Street number and street name are joined with a space, so "12" and "Main St" give "12
        // Main St".
        streetShippingField.text =
            String.joinIfNotNullOrBlank(arrayOf(autoCompleteAddress.streetNumber, autoCompleteAddress.streetName), " ")

        // City and state become empty when null, but zip and country below keep their previous
        // text when the place gives nothing.
        cityShippingField.text = autoCompleteAddress.city ?: ""
        stateShippingField.text = autoCompleteAddress.state ?: ""

        autoCompleteAddress.zipCode.doIfNotNullOrBlank {
            zipCodeShippingField.text = autoCompleteAddress.zipCode.toString()
        }

        autoCompleteAddress.country.doIfNotNullOrBlank {
            countryShippingField.text = autoCompleteAddress.country.toString()
        }
    }

    // The boolean maps straight onto showing or dismissing the modal's loading dialog.
    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    private fun successObserver() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun selectedCountryObserver(country: CountryItem) {
        // The field holds the ISO code, not the display name, and saveAddress depends on that to
        // look up the name.
        countryShippingField.text = country.countryCode

        val fieldsConf = country.fields

        // Each field is reconfigured from the selected country's field configuration according to
        // its ShippingFieldType.
        streetShippingField.update(fieldsConf, ShippingFieldType.FIRST_ADDRESS)
        unitShippingField.update(fieldsConf, ShippingFieldType.SECOND_ADDRESS)
        cityShippingField.update(fieldsConf, ShippingFieldType.CITY)
        zipCodeShippingField.update(fieldsConf, ShippingFieldType.ZIP)
        stateShippingField.update(fieldsConf, ShippingFieldType.PROVINCE)
    }

    // Email, phone, city, zip and state fall back to empty text when null; full name, street and
    // unit are assigned as they are.
    private fun updateAddress(address: CheckoutAddress) {
        emailShippingField.text = address.email ?: ""
        phoneShippingField.text = address.phone ?: ""
        fullNameShippingField.text = address.fullName
        streetShippingField.text = address.street
        unitShippingField.text = address.unit
        cityShippingField.text = address.city ?: ""
        zipCodeShippingField.text = address.zipcode ?: ""
        stateShippingField.text = address.state ?: ""
    }

    private fun updatePhoneVisibility(isVisible: Boolean) {
        phoneShippingField.setVisible(isVisible)
    }

    private fun setupClicks() {
        saveAddressButton.setSafeOnClickListener { saveAddress() }
    }

    private fun saveAddress() {

        val email = emailShippingField.text
        val phone = phoneShippingField.text
        val fullName = fullNameShippingField.text
        val street = streetShippingField.text
        val unit = unitShippingField.text
        val city = cityShippingField.text
        val zipCode = zipCodeShippingField.text
        val state = stateShippingField.text
        // Here we have the country ISO for ie. Canada= CA
        val countryCode = countryShippingField.text
        // A fresh picker is built only to map the ISO code back to a country name; nothing is
        // shown.
        val countryPicker = CountryPicker.Builder().build()
        // Full country name looked up from the ISO code, ie. Canada
        val countryName = countryPicker.getCountryByISO(countryCode).name

        // All values are the raw field text, and their order must match the parameter order of
        // saveAddressClicked.
        viewModel.saveAddressClicked(email, phone, fullName, street, unit, city, zipCode, state, countryCode, countryName)

    }
}
