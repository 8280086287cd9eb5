/*
 * Hosts the login and sign-up screens and reports back to the caller when the account view model
 * signals that login is finished. onCreate sets the layout, notifies the view model, registers the
 * smart lock and dismissal observers, shows UserAuthenticationFragment with the launch extras, and
 * only then sets up smart lock, which onDestroy clears before the superclass teardown. On
 * dismissal, the activity returns RESULT_OK with its own intent, sometimes carrying a paymentType
 * extra, and finishes.
 */
package co.belvirex.app.account.modules.userauthentication

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.smartlock.SmartLockActivity
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.updateToolbarItemsColor

class UserAuthenticationActivity : SmartLockActivity() {

    /**
     * The login and sign-up fragments request this same instance through ViewModelProvider on the
     * activity.
     */
    val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_authentication)

        viewModel.onCreate()

        setupObservers()

        val userAuthenticationBundle = intent.extras
        setupView(userAuthenticationBundle)

        // Smart lock is set up after its observers are registered in setupObservers.
        super.setupSmartLock()
    }

    override fun onDestroy() {
        super.clearSmartLock()
        super.onDestroy()
    }

    /**
     * Every item is reported as handled; only the home button finishes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun setupObservers() {
        super.registerSmartLockObservers()

        viewModel.run {
            setupSingleEventObserver(dismissLoginLiveEvent to ::dismissLoginObserver)
            setupObserver(dismissLoginWithPaymentLiveEvent to ::dismissLoginWithPaymentObserver)
        }
    }

    private fun setupView(userAuthenticationBundle: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, co.belvirex.app.R.string.log_in)
        toolbar.updateToolbarItemsColor()

        // The launch extras, possibly null, are passed unchanged to the fragment factory.
        supportFragmentManager.beginTransaction().replace(R.id.container, UserAuthenticationFragment.newInstance(userAuthenticationBundle)).commit()
    }

    private fun dismissLoginWithPaymentObserver(paymentType: PaymentType?) {
        // The payment type is added to the activity's own intent, which dismissLoginObserver then
        // returns as result data.
        intent.putExtra("paymentType", paymentType)
        dismissLoginObserver()
    }

    private fun dismissLoginObserver() {
        // The launching intent is sent back as the result, so the caller receives its original
        // extras plus any added paymentType.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
