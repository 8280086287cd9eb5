/*
 * Carries out the credential requests that AccountViewModel raises: check for a saved credential
 * and log in with it, save a credential, or delete one. A check runs only after setupSmartLock; a
 * check raised earlier waits as pending until then, and clearSmartLock stops checks and drops any
 * pending one. Without Google Play services, an in-memory store held by the process takes the
 * place of the credentials client.
 */
package co.belvirex.app.account.utils.smartlock

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException

/**
 * Google Smart Lock for passwords on the account screens: while set up, a logged-out user is
 * signed in with a saved credential, and credentials are saved after a sign-in and deleted after
 * a failed one, as AccountViewModel asks. Without Google Play services the credentials saved in
 * this run are kept in memory instead, so the flow still runs.
 */
open class SmartLockActivity : GooglePayBaseActivity() {

    internal val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    private var isSmartLockActive = false
    /**
     * Set when a check event arrives before setupSmartLock, so that the check runs once setup is
     * called.
     */
    private var isCheckPending = false

    /**
     * Availability is tested once, on first use. A null client sends every later call in this
     * activity to LocalCredentials.
     */
    private val credentialsClient: CredentialsClient? by lazy {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            Credentials.getClient(this)
        } else null
    }

    fun setupSmartLock() {
        isSmartLockActive = true
        if (isCheckPending) checkSavedCredential()
    }

    fun clearSmartLock() {
        isSmartLockActive = false
        // A check raised before this call is dropped, not kept for the next setup.
        isCheckPending = false
    }

    fun registerSmartLockObservers() {
        accountViewModel.run {
            setupSingleEventObserver(checkSmartLockSingleEvent to ::onCheckSmartLock)
            setupObserver(saveCredentialSingleEvent to ::saveCredential)
            setupObserver(deleteCredentialSingleEvent to ::deleteCredential)
        }
    }

    /** After a logout the saved credential is not used again without the user asking. */
    fun disableSmartLockAutoSignIn() {
        // The client's disableAutoSignIn returns a task, so the local store is used only when
        // there is no client.
        credentialsClient?.disableAutoSignIn() ?: LocalCredentials.disableAutoSignIn()
    }

    private fun onCheckSmartLock() {
        if (isSmartLockActive) checkSavedCredential() else isCheckPending = true
    }

    private fun checkSavedCredential() {
        // Cleared first, so a later setupSmartLock cannot run this check a second time.
        isCheckPending = false
        val client = credentialsClient ?: run {
            // Logs in with the last credential saved locally. It does nothing when auto sign-in is
            // off or nothing was saved.
            LocalCredentials.autoSignInCredential()?.let(accountViewModel::onLoginClicked)
            return
        }
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()
        // A resolvable failure opens the system prompt, and its outcome comes back in
        // onActivityResult under REQUEST_CODE_READ. Other failures are ignored.
        client.request(request).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                task.result?.credential?.let(accountViewModel::onLoginClicked)
            } else {
                (task.exception as? ResolvableApiException)?.let { resolve(it, REQUEST_CODE_READ) }
            }
        }
    }

    private fun saveCredential(credential: Credential) {
        val client = credentialsClient ?: return LocalCredentials.save(credential)
        // A resolvable save failure opens a prompt under REQUEST_CODE_SAVE; other failures are
        // ignored.
        client.save(credential).addOnCompleteListener { task ->
            if (!task.isSuccessful) (task.exception as? ResolvableApiException)?.let { resolve(it, REQUEST_CODE_SAVE) }
        }
    }

    private fun deleteCredential(credential: Credential) {
        val client = credentialsClient ?: return LocalCredentials.delete(credential)
        client.delete(credential)
    }

    private fun resolve(exception: ResolvableApiException, requestCode: Int) {
        try {
            exception.startResolutionForResult(this, requestCode)
        } catch (e: IntentSender.SendIntentException) {
            // Nothing to resolve: the user signs in by hand.
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a credential picked in the read prompt with RESULT_OK is used to log in. Cancels
        // and save prompts end after the super call.
        if (requestCode == REQUEST_CODE_READ && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.let(accountViewModel::onLoginClicked)
        }
    }

    /** Credentials saved in this run when Google Play services are missing. */
    private object LocalCredentials {
        /**
         * Keyed by credential id, so saving the same id again replaces the entry in place. A
         * linked map keeps the order of first insertion: after saving A, then B, then A again, B
         * is still the last entry.
         */
        private val credentials = linkedMapOf<String, Credential>()
        private var isAutoSignInEnabled = true

        fun save(credential: Credential) {
            credentials[credential.id] = credential
            // A new save turns auto sign-in back on after a logout turned it off.
            isAutoSignInEnabled = true
        }

        fun delete(credential: Credential) {
            credentials.remove(credential.id)
        }

        fun disableAutoSignIn() {
            isAutoSignInEnabled = false
        }

        fun autoSignInCredential(): Credential? =
            if (isAutoSignInEnabled) credentials.values.lastOrNull() else null
    }

    private companion object {
        const val REQUEST_CODE_READ = 1065
        const val REQUEST_CODE_SAVE = 1066
    }
}
