/*
 * Loads the admin's App record through AdminDashboardViewModel and shows it, then opens the store
 * preview or the account screen when the view model raises their one-off events. onCreate wires up
 * clicks and observers before calling fetchApp, so no update from the first fetch is missed. The
 * loading, app and error data drive the progress bar, the header and an alert dialog.
 */
package co.belvirex.app.admin.dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.admin.R
import co.belvirex.app.admin.account.AdminAccountActivity
import co.belvirex.app.models.app.App
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showAlertDialog
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.gone
import com.bumptech.glide.Glide
import com.parse.ParseUser

/**
 * The store's app as the signed-in admin ("parse_user") sees it: its logo and name, a preview of
 * it in the main screen and the admin account (where the admin logs out).
 */
class AdminDashboardActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this).get(AdminDashboardViewModel::class.java) }

    /**
     * Read on every access, so the intent extra always takes priority and the cached Parse user is
     * only a fallback.
     */
    private val parseUser: ParseUser?
        get() = intent.getParcelableExtra("parse_user") ?: ParseUser.getCurrentUser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_dashboard)
        setupListeners()
        setupObservers()
        viewModel.fetchApp(this, appObjectId())
    }

    /** The App record of the admin's store: the user's "appId", else the build's app id. */
    private fun appObjectId(): String? =
        parseUser?.getString(APP_ID_KEY)?.takeIf { it.isNotBlank() } ?: ConfigDataSource.getAppId()

    private fun setupListeners() {
        // The preview tap only asks the view model to load blocks. The main screen opens when the
        // view model raises startMainSingleEvent.
        findViewById<android.view.View>(R.id.preview).setSafeOnClickListener { viewModel.loadBlocks() }
        findViewById<android.view.View>(R.id.manageAccount).setSafeOnClickListener { viewModel.manageAccountClicked() }
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.appLiveData to ::appObserver)
        setupObserver(viewModel.errorLiveData to { message: String -> showAlertDialog(message = message) })
        setupSingleEventObserver(viewModel.startMainSingleEvent to ::startPreview)
        setupSingleEventObserver(viewModel.startAccountSingleEvent to ::startAccount)
    }

    private fun loadingObserver(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progressIndicator).apply { if (isLoading) visible() else gone() }
    }

    private fun appObserver(app: App) {
        // An app with no store name shows empty text.
        findViewById<TextView>(R.id.appTitle).text = app.shopifyStore.orEmpty()
        findViewById<ImageView>(R.id.appLogo).setUrlWithOwner(Glide.with(this), app.mainLogo)
    }

    private fun startPreview() {
        // AddressableActivities builds the intent for this package. CLEAR_TOP together with
        // SINGLE_TOP brings back a running main screen and hands it this intent, instead of
        // stacking a second one.
        startActivity(AddressableActivities.MAIN_ACTIVITY.getIntentFor(packageName).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("show_exit_preview", true)
        })
    }

    private fun startAccount() {
        // Passes the same user on, so the account screen shows the user the dashboard used.
        startActivity(Intent(this, AdminAccountActivity::class.java).putExtra("parse_user", parseUser))
    }

    private companion object {
        /**
         * The Parse user field that holds the object id of the App record.
         */
        const val APP_ID_KEY = "appId"
    }
}
