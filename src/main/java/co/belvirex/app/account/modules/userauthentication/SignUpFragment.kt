/*
 * Shows the sign-up form and passes the entered names, email and password to the AccountViewModel
 * shared with the host activity. The view model is looked up in onViewCreated, after the view
 * exists, and the button only forwards the values; the activity's observers react to the outcome.
 */
package co.belvirex.app.account.modules.userauthentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.fragment_signup.*

class SignUpFragment : BaseFragment() {

    // This is null if the host activity is not an AppCompatActivity, in which case sign-up taps
    // are ignored.
    private var viewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return container.inflate(R.layout.fragment_signup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using the activity as the provider owner returns the instance the activity already
        // created, not a fragment-scoped copy.
        viewModel = (activity as? AppCompatActivity)?.run {
            ViewModelProvider(this).get(AccountViewModel::class.java)
        }

        setupView()
    }

    private fun setupView() {
        signupButton.setSafeOnClickListener {
            // The argument order must match signupClicked: first name, last name, email, then
            // password, each read as raw text when tapped.
            viewModel?.signupClicked(firstNameEditText.text.toString(), lastNameEditText.text.toString(), emailAddressEditText.text.toString(), passwordEditText.text.toString())
        }
        signupButton.setDefaultRippleTint()
    }
}
