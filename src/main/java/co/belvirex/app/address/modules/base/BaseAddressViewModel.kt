/*
 * Holds the state and validation behind address-entry screens: the list of countries, the chosen
 * country's required fields and the form checks that turn a submission into a CheckoutAddress for
 * the subclass's saveAddress. init must run first, because it sets countriesFields (whose setter
 * picks a country), the telephony source and the phone-field flag. Street input drives place
 * autocomplete, and picking a suggestion geocodes it and may switch the selected country. Results
 * reach the view through LiveData and single-fire events, and onUpdateAddressSuccess and onError
 * report a save's outcome after hiding the loading state.
 */
package co.belvirex.app.address.modules.base

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.belvirex.app.R
import co.belvirex.app.address.models.Address
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.utils.datasources.googleplaces.GooglePlacesDataSource
import co.belvirex.app.address.utils.datasources.googleplaces.GooglePlacesDataSourceInterface
import co.belvirex.app.address.utils.datasources.telephony.TelephonyDataSourceInterface
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.pokos.AddressField
import co.belvirex.app.address.utils.pokos.CountryItem
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableRequest
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.ShippingException
import co.belvirex.app.utils.pokos.ShippingFieldValidation
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

/**
 * Both collaborators default to the GooglePlacesDataSource and CheckoutRepository objects and can
 * be replaced through the constructor.
 */
abstract class BaseAddressViewModel(
    private val googlePlacesDataSource: GooglePlacesDataSourceInterface = GooglePlacesDataSource,
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : BaseViewModel() {

    /**
     * Assigned only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var telephonyDataSource: TelephonyDataSourceInterface
    /**
     * Carries string resource ids for validation and generic failures, while userErrorLiveEvent
     * carries raw message text.
     */
    var errorLiveEvent = SingleLiveEvent<Int>()
    var userErrorLiveEvent = SingleLiveEvent<String>()
    var shippingErrorLiveEvent = SingleLiveEvent<Int>()
    var successLiveEvent = SingleLiveEvent<Unit>()
    var selectedCountryLiveData = MutableLiveData<CountryItem>()
    var showPhoneFieldLiveData = MutableLiveData<Boolean>()
    var autoCompletePlacesLiveData = SingleLiveEvent<List<GooglePlace>>()
    var autoCompleteAddressLiveData = SingleLiveEvent<Address>()

    /**
     * Each pending request is kept so a newer one can cancel it before starting.
     */
    private var autoCompleteRequest: CancellableRequest? = null
    private var geocodeRequest: CancellableRequest? = null

    // Selects the address' country if listed, otherwise falls back to the US
    private var countriesFields: List<CountryItem> = listOf()
        /**
         * The field is stored before the lookup because the search reads countriesFields back;
         * first throws NoSuchElementException when no US entry exists, including for an empty
         * list.
         */
        private set(value) {
            field = value
            val defaultCountryCode = addressLiveData.value?.safeCountryCode()
            val selectedCountry = countriesFields.find { it.countryCode == defaultCountryCode }
                ?: countriesFields.first { it.countryCode == "US" }
            updateSelectedCountry(selectedCountry)
        }

    /**
     * Open so subclasses can supply their own source; the default stays empty, so saving starts
     * from a new CheckoutAddress.
     */
    open val addressLiveData: LiveData<CheckoutAddress?> = MutableLiveData()
    /**
     * Fields of the selected country; isFieldEmpty treats a field type as required only if it
     * appears here.
     */
    protected var countryFields: List<AddressField> = listOf()
    /**
     * When false, both email checks pass and the email is not copied onto the address.
     */
    protected var checkEmailField = true

    fun init(countriesFields: List<CountryItem>, telephonyDataSource: TelephonyDataSourceInterface) {
        this.countriesFields = countriesFields
        this.telephonyDataSource = telephonyDataSource
        // themeOptions may be null, giving a null flag; postValue applies later, so until then the
        // phone checks read null and treat the field as hidden.
        val shouldShowPhoneField = BelvirexConfiguration.themeOptions?.isPhoneNumberRequired
        showPhoneFieldLiveData.postValue(shouldShowPhoneField)
    }

    fun countrySelected(code: String) {
        // An unknown code leaves the current country and its fields unchanged.
        val selectedCountry = countriesFields.firstOrNull { it.countryCode == code }

        if (selectedCountry != null) {
            updateSelectedCountry(selectedCountry)
        } else {
            errorLiveEvent.postValue(R.string.unknown_country_error)
        }
    }

    fun saveAddressClicked(
        email: String,
        phone: String,
        fullName: String,
        street: String,
        unit: String,
        city: String,
        zipCode: String,
        state: String,
        countryCode: String,
        countryName: String
    ) {
        // Only used for the emptiness check; the address stores the phone as typed.
        val phoneFormatted = phone.replace(" ", "")
        // Empty entries from doubled, leading or trailing spaces are dropped, so "Ann  Lee" gives
        // two names and "Ann " gives one, failing hasLastName.
        val names = fullName.split(" ").map { it.trim() }.filter { it.isNotEmpty() }
        // Computed before the checks, so the repository is asked even when an earlier check fails.
        val countryValidation = validateShippingCountry(countryCode)

        // The first failing check wins, so a blank email reports empty_email_error rather than
        // invalid_email_error.
        val error = when {
            isEmailEmpty(email) -> R.string.empty_email_error
            !isEmailValid(email) -> R.string.invalid_email_error
            isPhoneEmpty(phoneFormatted) -> R.string.phone_error
            isFullNameEmpty(fullName) -> R.string.empty_full_name_error
            !hasLastName(names) -> R.string.full_name_error
            isFieldEmpty(ShippingFieldType.FIRST_ADDRESS, street) -> R.string.empty_address_error
            isFieldEmpty(ShippingFieldType.CITY, city) -> R.string.empty_city_error
            isFieldEmpty(ShippingFieldType.ZIP, zipCode) -> R.string.empty_zip_error
            isFieldEmpty(ShippingFieldType.PROVINCE, state) -> R.string.empty_state_error
            !countryValidation.isValid -> countryValidation.errorMessageRes ?: R.string.something_went_wrong
            else -> null
        }

        if (error != null) {
            errorLiveEvent.postValue(error)
        } else {
            // apply returns the same instance, so an existing address held by addressLiveData is
            // changed in place.
            val checkoutAddress = (addressLiveData.value ?: CheckoutAddress()).apply {
                // For "Ann Marie Lee" this gives Ann and Lee; the middle name is still in the full
                // list passed to saveAddress.
                this.firstName = names.firstOrNull()
                this.lastName = names.lastOrNull()
                this.street = street
                this.unit = unit
                this.city = city
                this.state = state
                this.zipcode = zipCode
                this.countryName = countryName
                this.countryCode = countryCode
                if (showPhoneFieldLiveData.value == true) {
                    this.phone = phone
                }
                if (checkEmailField) {
                    this.email = email
                }
            }

            // Log when the user has entered an email
            if (email.isNotBlank()) {
                // Logged whenever the email is non-blank, even if checkEmailField is false.
                AnalyticsHelper.logUserEnteredEmailAddress(email)
            }

            saveAddress(checkoutAddress, email, names)
        }
    }

    abstract fun saveAddress(address: CheckoutAddress, email: String, names: List<String>)

    private fun validateShippingCountry(countryCode: String): ShippingFieldValidation {
        return checkoutRepository.validateShippingCountry(countryCode)
    }

    fun onStreetAddressChanged(streetAddress: String) {
        // With places disabled, typing produces no suggestions at all.
        if (!googlePlacesDataSource.isEnabled) return

        // Cancelling first keeps a slower, older search from posting over newer results; a failure
        // posts an empty list to clear suggestions.
        autoCompleteRequest?.cancel()
        autoCompleteRequest = googlePlacesDataSource.searchPlaces(
            input = streetAddress,
            successCallback = { autoCompletePlacesLiveData.postValue(it) },
            failureCallback = { autoCompletePlacesLiveData.postValue(emptyList()) }
        )
    }

    fun onGooglePlaceClicked(googlePlace: GooglePlace) {
        if (!googlePlacesDataSource.isEnabled) return

        val description = googlePlace.description

        // Cancel in progress geocode request
        geocodeRequest?.cancel()

        // Both callbacks hide the loading state; a null geocode result only hides it.
        showLoading()
        geocodeRequest = googlePlacesDataSource.geocode(
            description,
            successCallback = {
                hideLoading()
                it?.let { address -> setAutoCompleteAddress(address) }
            },
            failureCallback = {
                hideLoading()
            }
        )
    }

    fun onUpdateAddressSuccess() {
        hideLoading()
        successLiveEvent.call()
    }

    fun onError(exception: Exception) {
        hideLoading()

        // Only UserException passes its own message to the view; other failures map to fixed
        // resources.
        when (exception) {
            is UserException -> userErrorLiveEvent.postValue(exception.message)
            is ShippingException -> shippingErrorLiveEvent.postValue(R.string.restricted_shipping_country_error)
            else -> errorLiveEvent.postValue(R.string.update_address_error)
        }
    }

    private fun setAutoCompleteAddress(address: Address) {
        // The geocoded country is matched by code; if it is not listed, the address's country
        // becomes null and the current selection is kept.
        val selectedCountry = countriesFields.find { it.countryCode == address.country }

        if (selectedCountry != null) {
            countryFields = selectedCountry.fields
            updateSelectedCountry(selectedCountry)
        }

        address.country = selectedCountry?.countryCode
        // Uses setValue, which LiveData only allows on the main thread, unlike the postValue calls
        // elsewhere.
        autoCompleteAddressLiveData.value = address
    }

    private fun updateSelectedCountry(country: CountryItem) {
        countryFields = country.fields
        selectedCountryLiveData.postValue(country)
    }

    private fun isEmailEmpty(email: String): Boolean = checkEmailField && email.isBlank()

    private fun isEmailValid(email: String): Boolean = !checkEmailField || Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * A null flag counts as hidden, so the phone is never required then.
     */
    private fun isPhoneEmpty(phone: String): Boolean = showPhoneFieldLiveData.value == true && phone.isBlank()

    private fun isFullNameEmpty(fullName: String): Boolean = fullName.isBlank()

    /**
     * Needs at least two non-empty words, since the first and last become first and last name.
     */
    private fun hasLastName(names: List<String>): Boolean = names.size > 1

    private fun isFieldEmpty(type: ShippingFieldType, field: String): Boolean {
        // If the country's fields have no PROVINCE entry, a blank state passes.
        val isRequired = countryFields.find { it.type == type } != null
        return isRequired && field.isBlank()
    }

}
