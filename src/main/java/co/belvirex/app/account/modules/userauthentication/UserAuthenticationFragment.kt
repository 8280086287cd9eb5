/*
 * Hosts the login and sign-up screen: it reads the payment type and sign-up flag from its
 * arguments, passes them to the activity-scoped AccountViewModel, and then reacts to that view
 * model's LiveData. The observed sign-up flag decides which child fragment fills the container and
 * which swap texts appear. A swap tap goes back to the view model, which emits the next flag.
 * Loading state, errors, the logo and reset-link results also arrive as observed values.
 * onViewCreated must obtain the view model before arguments are processed and observers attached,
 * because each of those steps does nothing while it is null.
 */
package co.belvirex.app.account.modules.userauthentication

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.listeners.AccountListener
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.inputDialog
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.setUrlWithOwnerNoPlaceholder
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.R as BaseR

class UserAuthenticationFragment : BaseFragment() {

    /**
     * Scoped to the activity, so fragments using the same activity as owner share this instance.
     * It stays null when the host is not an AppCompatActivity, and then every viewModel?. call is
     * skipped.
     */
    private var viewModel: AccountViewModel? = null
    /**
     * Set only when the host context implements AccountListener. Otherwise the onShowSignUp and
     * onShowLogin notifications are dropped.
     */
    private var listener: AccountListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = container.inflate(R.layout.fragment_user_authentication)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = (activity as? AppCompatActivity)?.let {
            ViewModelProvider(it).get(AccountViewModel::class.java)
        }
        processArguments()
        setupListeners()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? AccountListener
    }

    override fun onDestroy() {
        // Hides the soft keyboard as the screen is torn down, so it does not stay open after this
        // fragment is gone.
        activity?.let { it.hideKeyboard() }
        super.onDestroy()
    }

    private fun processArguments() {
        val paymentType = arguments?.getSerializable("paymentType") as? PaymentType
        // Bundle.getBoolean gives false when the key is missing. isSignUp is therefore null only
        // when there is no arguments bundle at all.
        val isSignUp = arguments?.getBoolean("isSignUp")

        viewModel?.onUserAuthenticationCreated(
            paymentType = paymentType,
            showSignUp = isSignUp
        )
    }

    private fun setupFragments(isSignUp: Boolean) {

        // true selects SignUpFragment and false selects LoginFragment. Each emission builds a new
        // instance.
        val fragment: BaseFragment = if (isSignUp)
            SignUpFragment() else LoginFragment()

        // replace removes whatever child currently sits in containerView, so repeated swaps leave
        // only one child.
        childFragmentManager.beginTransaction()
            .replace(R.id.containerView, fragment)
            .runOnCommit {
                // Runs after the transaction commits, so the listener hears about the switch only
                // once the new child is in place.
                if (isSignUp) listener?.onShowSignUp() else listener?.onShowLogin()
            }
            .commit()

        // The texts update right away, while commit() applies the fragment change asynchronously.
        setupCurrentFragmentTexts(isSignUp)
    }

    private fun setupCurrentFragmentTexts(isSignUp: Boolean) {
        if (isSignUp) {
            requireView().findViewById<TextView>(R.id.fragmentSwapHintTextView)
                .text = getString(BaseR.string.already_have_an_account)
            requireView().findViewById<TextView>(R.id.fragmentSwapActionTextView)
                .text = getFormattedText(BaseR.string.underlined_sign_in)
            // The change-password link is offered only on the login variant.
            requireView().findViewById<TextView>(R.id.textViewChangePassword).gone()
        } else {
            requireView().findViewById<TextView>(R.id.fragmentSwapHintTextView)
                .text = getString(BaseR.string.dont_have_an_account)
            requireView().findViewById<TextView>(R.id.fragmentSwapActionTextView)
                .text = getFormattedText(BaseR.string.underlined_create_account)
            requireView().findViewById<TextView>(R.id.textViewChangePassword).visible()
        }
    }

    private fun getFormattedText(@StringRes resourceString: Int): Spanned {
        // Parses HTML tags in the string resource into styled spans, so markup shows as formatting
        // rather than as literal tags.
        return HtmlCompat.fromHtml(getString(resourceString), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * run makes the view model the receiver, so the LiveData names below resolve on it. The whole
     * block is skipped when viewModel is null.
     */
    private fun setupObservers() = viewModel?.run {
        setupObserver(loadingLiveData to ::showLoadingDialog)
        setupObserver(isSignUpLiveData to ::setupFragments)
        setupObserver(errorLiveData to ::errorHandler)
        setupObserver(appLogoLiveData to ::setupAppLogo)
        // The reset-link result goes through errorHandler, so it appears as the same kind of alert
        // dialog as errors.
        setupObserver(emailSentDialogLiveEvent to ::errorHandler)

        setupObserver(
            showSwapActionViewLiveEvent to requireView().findViewById<Group>(R.id.swapGroup)::isVisible::set)
    }

    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.fragmentSwapActionTextView).setOnClickListener {
            viewModel?.onSwapClicked()
        }

        requireView().findViewById<TextView>(R.id.textViewChangePassword).setOnClickListener {
            showForgotPasswordDialog()
        }
    }

    private fun showForgotPasswordDialog() {
        activity?.let {
            // The trailing lambda receives the text entered in the dialog's email field.
            it.inputDialog(
                getString(BaseR.string.forgot_password_dialog_message),
                getString(BaseR.string.send_reset_password_link),
                null,
                R.drawable.ic_lock_circle_open,
                getString(BaseR.string.email),
                true
            ) { email -> handleUserEmail(email) }
        }
    }

    private fun handleUserEmail(email: String) {
        viewModel?.onSendResetPasswordLinkClicked(email)
    }

    private fun errorHandler(dialogData: AuthenticationDialogData) {
        // GeneralDialogData carries a string resource id for its message, which is resolved here.
        // ApiErrorDialogData carries ready text.
        when (dialogData) {
            is AuthenticationDialogData.GeneralDialogData -> {
                showErrorDialog(title = dialogData.title, message = getString(dialogData.message))
            }
            is AuthenticationDialogData.ApiErrorDialogData -> {
                showErrorDialog(title = dialogData.title, message = dialogData.message)
            }
        }
    }

    private fun showErrorDialog(@StringRes title: Int, message: String) {
        activity?.let {
            it.showAlertDialog(getString(title), message)
        }
    }

    private fun showLoadingDialog(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visible()
            // Block user touches while loading
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun setupAppLogo(logoUrl: String) {
        requireView().findViewById<ImageView>(R.id.logoImageView)
            .setUrlWithOwnerNoPlaceholder(this, logoUrl)
    }

    companion object {
        /**
         * With the default null bundle, arguments is null. processArguments then passes null for
         * both paymentType and showSignUp.
         */
        fun newInstance(bundle: Bundle? = null) = UserAuthenticationFragment().apply {
            arguments = bundle
        }
    }
}
