/*
 * Shows the login form and hands the entered email and password to the AccountViewModel owned by
 * the host activity. The view model is fetched from the activity's ViewModelProvider, so it is the
 * same instance the activity observes for dismissal events.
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
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment() {

    // This stays null when the host is not an AppCompatActivity, and login taps then do nothing.
    private var viewModel: AccountViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = (activity as? AppCompatActivity)?.run {
            ViewModelProvider(this).get(AccountViewModel::class.java)
        }

        setupView()
    }

    private fun setupView() {
        loginButton.setSafeOnClickListener {
            // Both fields are read at tap time with no checks here, so empty strings are passed on
            // unchanged.
            viewModel?.onLoginClicked(emailAddressEditText.text.toString(), passwordEditText.text.toString())
        }
        loginButton.setDefaultRippleTint()

    }
}
