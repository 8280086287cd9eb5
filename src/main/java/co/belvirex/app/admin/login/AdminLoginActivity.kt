/*
 * Admin login screen that reads the email and password when the login button is tapped and hands
 * them to AdminLoginViewModel. It then reacts to the view model's LiveData: it shows a progress
 * indicator, shows alert dialogs for validation and server errors, and opens the dashboard on
 * success. The observers are wired in onCreate, so results posted by the view model reach this
 * screen.
 */
package co.belvirex.app.admin.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import co.belvirex.app.R
import co.belvirex.app.admin.dashboard.AdminDashboardActivity
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.visible

import com.parse.ParseUser

class AdminLoginActivity : AppCompatActivity() {

    /**
     * The view model is created on first access, which happens in setupObservers during onCreate.
     */
    private val viewModel: AdminLoginViewModel by lazy(::getViewModel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and view ids come from the admin module's R, while the dialog strings come
        // from the app's R.
        setContentView(co.belvirex.app.admin.R.layout.activity_admin_login)
        setupListeners()
        setupObservers()
    }

    private fun setupObservers() {
        with(viewModel) {
            setupObserver(showDashboardSingleLiveEvent to ::startDashboard)
            // Validation failures arrive as string resource ids and server failures as plain text,
            // so each has its own handler.
            setupObserver(errorMessageResourceLiveData to ::showError)
            setupObserver(errorMessageStringLiveData to ::showErrorString)
            setupObserver(progressLiveData to ::toggleProgress)
        }
    }

    private fun showErrorString(message: String) {
        showAlertDialog(getString(R.string.login_error), message)
    }

    private fun toggleProgress(isLoading: Boolean) {
        findViewById<ProgressBar>(co.belvirex.app.admin.R.id.progressIndicator).apply {
            if (isLoading) visible() else gone()
        }
    }

    private fun showError(message: Int) {
        showAlertDialog(getString(R.string.login_error), getString(message))
    }

    /**
     * The logged-in user is passed to the dashboard under the "parse_user" extra. finish removes
     * this screen so that Back does not return to the login form.
     */
    private fun startDashboard(parseUser: ParseUser) {
        startActivity(Intent(this, AdminDashboardActivity::class.java).putExtra("parse_user", parseUser))
        finish()
    }

    private fun setupListeners() {
        findViewById<Button>(co.belvirex.app.admin.R.id.loginButton).setSafeOnClickListener {
            hideKeyboard()
            // Both fields are read at the moment of the tap, and the keyboard is hidden first so
            // it does not cover the dialog or progress indicator.
            viewModel.login(
                email = findViewById<EditText>(co.belvirex.app.admin.R.id.emailAddressEditText).text.toString(),
                password = findViewById<EditText>(co.belvirex.app.admin.R.id.passwordEditText).text.toString()
            )
        }
    }
}
