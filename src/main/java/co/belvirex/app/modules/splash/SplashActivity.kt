/*
 * Splash screen that hands startup to SplashViewModel and routes to the main, onboarding or admin
 * screen based on the events the view model emits. Observers are registered before
 * startApplication is called, so every routing callback is in place when the view model starts
 * reporting.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import com.talkable.sdk.Talkable
import java.util.HashMap

class SplashActivity : AppCompatActivity() {

    /**
     * Created on first access in onCreate and scoped to this activity, so the same view model
     * survives configuration changes.
     */
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupObservers()
        viewModel.startApplication(application, intent)
    }

    private fun setupObservers() {
        setupObserver(viewModel.startMainSingleEvent to ::startMain)
        setupSingleEventObserver(viewModel.startAdminSingleEvent to ::startAdmin)
        setupObserver(viewModel.noInternetSingleEvent to ::noInternetToast)
        setupSingleEventObserver(viewModel.openTalkableTrackLiveData to ::talkableObserver)
        setupObserver(viewModel.startOnboardingSingleEvent to ::startOnboarding)
    }

    /**
     * Logs the error and shows a toast, but nothing calls finish here, so the user stays on the
     * splash screen.
     */
    private fun noInternetToast(ex: Exception) {
        Log.e("fetchApplication", ex.localizedMessage, ex)
        Toast.makeText(this@SplashActivity, R.string.no_internet, Toast.LENGTH_LONG).show()
    }

    private fun startAdmin() {
        startActivity(AddressableActivities.ADMIN_ONBOARDING_ACTIVITY.getIntentFor(packageName))
        finish()
    }

    private fun startMain(blocks: HashMap<String, String>) {
        startWithBlocksData(
                intent = AddressableActivities.MAIN_ACTIVITY.getIntentFor(packageName).apply {
                    // If the main activity is already in the task, activities above it are cleared
                    // and the existing instance receives this intent instead of a new instance
                    // being created.
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                },
                blocks = blocks
        )
    }

    private fun startOnboarding(blocks: HashMap<String, String>) {
        startWithBlocksData(
                intent = AddressableActivities.ONBOARDING_ACTIVITY.getIntentFor(packageName),
                blocks = blocks
        )
    }

    /**
     * Copies each blocks entry into the intent as a string extra under the same key. It then
     * finishes, so the splash screen is not left on the back stack.
     */
    private fun startWithBlocksData(intent: Intent, blocks: HashMap<String, String>) {
        blocks.keys.forEach {
            intent.putExtra(it, blocks[it])
        }
        startActivity(intent)
        finish()
    }

    private fun talkableObserver() {
        // Runs when the view model signals, recording an app open with the Talkable SDK.
        Talkable.trackAppOpen(this)
    }
}
