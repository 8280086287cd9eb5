package co.belvirex.app.account.utils.smartlock

import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient

/**
 * Base of the screens that sign the customer in: with Smart Lock set up, a saved credential signs
 * the customer in, a successful sign-in saves its credential and a failed one deletes it. Without
 * Google Play services every request fails and the customer is shown as signed out.
 */
abstract class SmartLockActivity : BaseActivity() {

    internal val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    private var credentialsClient: CredentialsClient? = null

    protected fun setupSmartLock() {
        credentialsClient = try {
            Credentials.getClient(this)
        } catch (e: Exception) {
            null
        }
    }

    protected fun clearSmartLock() {
        credentialsClient = null
    }

    protected fun registerSmartLockObservers() {
        accountViewModel.run {
            setupSingleEventObserver(checkSmartLockSingleEvent to ::checkSmartLockObserver)
            setupObserver(saveCredentialSingleEvent to ::saveCredentialObserver)
            setupObserver(deleteCredentialSingleEvent to ::deleteCredentialObserver)
        }
    }

    protected fun disableSmartLockAutoSignIn() {
        try {
            (credentialsClient ?: Credentials.getClient(this)).disableAutoSignIn()
        } catch (e: Exception) {
            // Nothing is stored to disable without Google Play services
        }
    }

    private fun checkSmartLockObserver() {
        val client = credentialsClient ?: return accountViewModel.showUserNotLogged()
        val request = CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build()
        try {
            client.request(request)
                .addOnSuccessListener(this) { response ->
                    response.credential?.let { accountViewModel.onLoginClicked(it) }
                        ?: accountViewModel.showUserNotLogged()
                }
                .addOnFailureListener(this) { accountViewModel.showUserNotLogged() }
        } catch (e: Exception) {
            accountViewModel.showUserNotLogged()
        }
    }

    private fun saveCredentialObserver(credential: Credential) {
        try {
            credentialsClient?.save(credential)
        } catch (e: Exception) {
            // The sign-in itself succeeded; only the credential is not kept
        }
    }

    private fun deleteCredentialObserver(credential: Credential) {
        try {
            credentialsClient?.delete(credential)
        } catch (e: Exception) {
            // Nothing was stored to delete
        }
    }
}
