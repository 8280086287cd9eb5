/*
 * Drives the sign-in, sign-up and password-reset screens: it checks the typed fields, calls the
 * user repository and reports each outcome through LiveData and one-shot events that the view
 * observes. Each click handler first hides the keyboard and validates its input. A failed check
 * posts an error dialog and stops there. Otherwise a Credential is built and the flow runs through
 * showLoading and a repository call, then ends in either onUserTokenReceived or accessFailure, and
 * both of those clear the loading state. Sign-up chains account creation into authentication, so a
 * new account is signed in at once. The fields paymentType and dismissOnFinish carry state between
 * calls and decide which dismiss event fires after a successful sign-in.
 */
package co.belvirex.app.account.modules

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.account.utils.ValidationHelper
import co.belvirex.app.account.utils.ValidationHelperInterface
import co.belvirex.app.account.utils.enums.AuthenticationErrorsType
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.orTrue
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishListRepository
import co.belvirex.app.utils.repositories.wishlist.WishListRepositoryInterface
import com.google.android.gms.auth.api.credentials.Credential

/**
 * Each dependency defaults to a singleton object, so a no-argument construction uses the app-wide
 * instances. Any other implementation of the interfaces can be passed in instead.
 */
class AccountViewModel(private val wishListRepository: WishListRepositoryInterface = WishListRepository,
                                private val validationHelper: ValidationHelperInterface = ValidationHelper,
                                private val cartRepository: CartRepositoryInterface = CartRepository,
                                private val userRepository: UserRepositoryInterface = UserRepository,
                                private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration) : ViewModel() {

    // Livedata properties
    private val _showSwapActionViewLiveEvent: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set by onUserAuthenticationCreated. When it is non-null at the end of a successful sign-in,
     * it is sent through dismissLoginWithPaymentLiveEvent instead of the plain dismiss event.
     */
    private var paymentType: PaymentType? = null

    /**
     * Only onCreate sets this to true. While it stays false, a successful sign-in still updates
     * the session state but posts neither dismiss event.
     */
    private var dismissOnFinish: Boolean = false

    /**
     * Returns the backing field as MutableLiveData, so observers can also write to it.
     */
    val showSwapActionViewLiveEvent: MutableLiveData<Boolean>
        get() = _showSwapActionViewLiveEvent

    var isLoggedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the dialog data for validation and repository failures. The init block and onCreated
     * post null here to clear any earlier error.
     */
    var errorLiveData: SingleLiveEvent<AuthenticationDialogData> = SingleLiveEvent()
    var isSignUpLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Fired by checkSession only when no user is logged in, so the view can try a stored
     * credential.
     */
    var checkSmartLockSingleEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val favoritesClickedSingleEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val showLoginSingleEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val hideKeyboardSingleEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Set after authentication succeeds, with the credential that was used.
     */
    val saveCredentialSingleEvent: SingleLiveEvent<Credential> = SingleLiveEvent()
    /**
     * Set when authentication fails, with the credential that was rejected.
     */
    val deleteCredentialSingleEvent: SingleLiveEvent<Credential> = SingleLiveEvent()
    val dismissLoginWithPaymentLiveEvent: SingleLiveEvent<PaymentType> = SingleLiveEvent()
    val dismissLoginLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    var appLogoLiveData: MutableLiveData<String> = MutableLiveData()
    val emailSentDialogLiveEvent: SingleLiveEvent<AuthenticationDialogData> = SingleLiveEvent()

    /**
     * Loading is posted as false and the error as null, so observers start from a known state.
     */
    init {
        loadingLiveData.postValue(false)
        errorLiveData.postValue(null)

        // The logo is posted only when both the app configuration and its mainLogo are non-null.
        // Otherwise appLogoLiveData keeps no value.
        belvirexConfiguration.app?.mainLogo
            ?.let {
                appLogoLiveData.postValue(it)
            }
    }

    fun onCreate() {
        dismissOnFinish = true
    }


    /**
     * Clears any earlier error, then re-reads the session.
     */
    fun onCreated() {
        errorLiveData.postValue(null)
        checkSession()
    }

    /**
     * A null showSignUp becomes false through orFalse. A missing theme or a null
     * enableAccountCreation becomes true through orTrue, so the swap action shows unless the
     * configuration disables it. The sign-up flag is set synchronously with value, which LiveData
     * only allows on the main thread.
     */
    fun onUserAuthenticationCreated(paymentType: PaymentType? = null, showSignUp: Boolean? = false) {
        this.paymentType = paymentType
        isSignUpLiveData.value = showSignUp.orFalse()
        _showSwapActionViewLiveEvent.postValue(belvirexConfiguration.themeOptions?.enableAccountCreation.orTrue())
    }

    fun onSwapClicked() {
        // A missing value counts as false, so the first toggle switches to sign-up.
        isSignUpLiveData.postValue(!(isSignUpLiveData.value ?: false))
    }

    /**
     * The keyboard is hidden before validation, so it closes even when the fields are rejected. If
     * building the Credential throws, the flow ends here and neither loading nor an error event is
     * posted.
     */
    fun signupClicked(firstName: String, lastName: String, email: String, password: String) {
        hideKeyboardSingleEvent.call()
        if (!isValidSignUpFields(firstName = firstName, lastName = lastName, email = email, password = password)) {
            return
        }
        val credential = try {
            Credential.Builder(email)
                .setPassword(password)
                .build()
        } catch (_: Exception) {
            return
        }
        createUser(firstName = firstName, lastName = lastName, email = email, password = password, credential = credential)
    }

    /**
     * This path skips field validation. A null password is sent to the repository as an empty
     * string.
     */
    fun onLoginClicked(credential: Credential) {
        hideKeyboardSingleEvent.call()
        logInUser(credential.id, credential.password ?: "", credential)
    }

    fun onLoginClicked(email: String, password: String) {
        hideKeyboardSingleEvent.call()
        if (!isValidLoginFields(email, password))
            return

        val credential = try {
             Credential.Builder(email)
                .setPassword(password)
                .build()
        } catch (_: Exception) {
            return
        }
        logInUser(email, password, credential)
    }

    /**
     * No loading state is shown for the reset request. Success opens a general dialog, and a
     * failure error gets the change-password title.
     */
    fun onSendResetPasswordLinkClicked(email: String) {
        hideKeyboardSingleEvent.call()
        if (!isValidEmail(email))
            return
        userRepository.resetUserPassword(
            email = email,
            success = {
                emailSentDialogLiveEvent.value = AuthenticationDialogData.GeneralDialogData(
                    title = R.string.email,
                    message = R.string.reset_password_email_sended
                )
            },
            failure = { error ->
                errorLiveData.value = getAuthenticationErrors(AuthenticationErrorsType.CHANGE_PASSWORD, error)
            }
        )
    }

    fun showUserNotLogged() {
        isLoggedLiveData.postValue(false)
    }

    /**
     * The stored session is cleared first, then the logged-out state is posted, then the wish list
     * data is cleared.
     */
    fun logout() {
        PreferencesHelper.logout()
        isLoggedLiveData.postValue(false)
        wishListRepository.clearData()
    }

    fun viewAllFavoritesClicked() {
        favoritesClickedSingleEvent.call()
    }

    /*******************************************************************************
     ****************************   Private Methods   ******************************
     ******************************************************************************/

    private fun isValidLoginFields(email: String, password: String): Boolean {
        return isValidFields(
            validationAction = {
                validationHelper.validateUserFields(email, password)
            },
            AuthenticationErrorsType.SIGN_IN
        )
    }

    private fun isValidSignUpFields(
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ): Boolean {
        return isValidFields(
            validationAction = {
                validationHelper.validateUserFields(email, password, firstName, lastName)
            },
            AuthenticationErrorsType.SIGN_UP
        )
    }

    /**
     * The action returns the string resource of the field that failed, or null when every field
     * passes. For example, a returned resource r is posted as GeneralDialogData(title, r) and the
     * method returns false; a null result returns true and posts nothing.
     */
    private fun isValidFields(validationAction: () -> Int?, errorType: AuthenticationErrorsType): Boolean {
        val invalidFieldResId = validationAction.invoke()

        if (invalidFieldResId != null) {
            val error = getAuthenticationErrors(
                errorType,
                invalidFieldResId
            )
            errorLiveData.postValue(error)
        }
        return invalidFieldResId == null
    }

    private fun isValidEmail(email: String): Boolean {
        return isValidFields(
            validationAction = {
                validationHelper.validateUserFields(email)
            },
            AuthenticationErrorsType.CHANGE_PASSWORD
        )
    }

    /**
     * Reads the session from the UserRepository object directly, not from the injected
     * userRepository.
     */
    private fun checkSession() {
        val isLogged = UserRepository.isUserLoggedIn()
        isLoggedLiveData.postValue(isLogged)
        if (!isLogged) checkSmartLockSingleEvent.call()
    }

    private fun logInUser(email: String, password: String, credential: Credential) {
        showLoading()
        authenticateUser(email, password, credential,  AuthenticationErrorsType.SIGN_IN)
    }

    /**
     * Loading stays visible across both repository calls. It is cleared only by
     * onUserTokenReceived or accessFailure.
     */
    private fun createUser(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        credential: Credential
    ) {
        showLoading()
        userRepository.createCustomer(
            firstName = firstName,
            lastName = lastName,
            email = email,
            password = password,
            success = { authenticateUser(email, password, credential, AuthenticationErrorsType.SIGN_UP) },
            failure = { accessFailure(it, AuthenticationErrorsType.SIGN_UP) }
        )        }

    /**
     * On success, the sign-in is logged to analytics, the session state is updated and the view
     * may be dismissed, and only then is the cart fetched.
     */
    private fun authenticateUser(email: String, password: String, credential: Credential, errorType: AuthenticationErrorsType) {
        userRepository.authenticateUser(email = email,
            password = password,
            success = {
                AnalyticsHelper.logSignInSignUp()
                onUserTokenReceived(credential)
                cartRepository.fetchCart()
            },
            failure = { authenticationFailure(credential, it, errorType) }
        )
    }

    /**
     * The credential is saved synchronously before checkSession posts the logged-in state. When
     * dismissOnFinish is true, a non-null paymentType posts the payment dismiss event; otherwise
     * dismissLoginLiveEvent is called.
     */
    private fun onUserTokenReceived(credential: Credential) {
        saveCredentialSingleEvent.value = credential
        checkSession()
        hideLoading()
        if(dismissOnFinish) {
            paymentType?.let {
                dismissLoginWithPaymentLiveEvent.postValue(it)
            } ?: dismissLoginLiveEvent.call()
        }
    }

    /**
     * The credential is deleted before the error is shown, so a rejected stored login is not
     * offered again.
     */
    private fun authenticationFailure(
        credential: Credential, exception: Exception, errorType: AuthenticationErrorsType
    ) {
        deleteCredentialSingleEvent.value = credential
        accessFailure(exception, errorType)
    }

    /**
     * A UserException that has a message becomes an API dialog with that text. One without a
     * message falls back to messageRes, then to the default message. Any other exception uses the
     * default message. Loading is always cleared afterwards.
     */
    private fun accessFailure(exception: Exception, errorType: AuthenticationErrorsType) {
        errorLiveData.value = if (exception is UserException) {
            val message =
                exception.message?.let { getAuthenticationErrors(errorType, it) } ?: getAuthenticationErrors(errorType, exception.messageRes ?: R.string.default_error_message)
            message
        } else {
            getAuthenticationErrors(errorType, R.string.default_error_message)
        }
        hideLoading()
    }

    @StringRes
    private fun getErrorTitle(errorType: AuthenticationErrorsType): Int {
        // The when is used as an expression, so it must cover every AuthenticationErrorsType
        // value. A new enum value stops compilation here until it gets a title.
        return when(errorType) {
            AuthenticationErrorsType.SIGN_IN -> R.string.login_error
            AuthenticationErrorsType.SIGN_UP -> R.string.sign_up_error
            AuthenticationErrorsType.CHANGE_PASSWORD -> R.string.change_password_error
        }
    }

    /**
     * The overload is chosen by the argument type: a resource id builds a GeneralDialogData, and a
     * raw String builds an ApiErrorDialogData. Both get the title that matches errorType.
     */
    private fun getAuthenticationErrors(errorType: AuthenticationErrorsType, @StringRes message: Int): AuthenticationDialogData = AuthenticationDialogData.GeneralDialogData(getErrorTitle(errorType), message)
    private fun getAuthenticationErrors(errorType: AuthenticationErrorsType, message: String): AuthenticationDialogData = AuthenticationDialogData.ApiErrorDialogData(getErrorTitle(errorType), message)

    /**
     * postValue is used here and in showLoading, so both can be called from repository callbacks
     * off the main thread.
     */
    private fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    private fun showLoading() {
        loadingLiveData.postValue(true)
    }
}
