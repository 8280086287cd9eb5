/*
 * Runs the onboarding screen: a background image supplied by the view model, and buttons that open
 * login, sign-up or the main screen. Login and sign-up open the same authentication activity for a
 * result. A successful return from it moves on to main, as the skip label does.
 */
package co.belvirex.app.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setUrlWithListenerNoPlaceholder
import co.belvirex.app.utils.extensions.visible

class OnboardingActivity : AppCompatActivity() {

    private val viewModel: OnboardingViewModel by lazy {
        ViewModelProvider(this)[OnboardingViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        setupObservers()
        setupView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK is dropped before the request code is checked, so the user
        // stays on this screen.
        if (resultCode != RESULT_OK) return

        if (requestCode == LOGIN_INTENT_REQUEST_CODE) {
            // Right now, on successful login we just go to the main activity.
            startMain()
        }
    }

    private fun setupObservers() {
        setupObserver(
            this,
            viewModel.bgImgUrlLiveData to ::loadBgImg
        )
    }

    private fun loadBgImg(url: String) {
        // The spinner is shown before the load and hidden only in the callback given to
        // setUrlWithListenerNoPlaceholder.
        findViewById<ProgressBar>(R.id.progressIndicator).visible()

        findViewById<ImageView>(R.id.imageView).setUrlWithListenerNoPlaceholder(url) {
            findViewById<ProgressBar>(R.id.progressIndicator).gone()
        }
    }

    private fun setupView() {
        findViewById<Button>(R.id.loginButton).setSafeOnClickListener {
            startLogin()
        }
        findViewById<Button>(R.id.createAccountButton).setSafeOnClickListener {
            startLogin(isSignUp = true)
        }
        findViewById<TextView>(R.id.skipLabel).setSafeOnClickListener {
            startMain()
        }
    }

    private fun startLogin(isSignUp: Boolean = false) {
        AddressableActivities.USER_AUTHENTICATION_ACTIVITY.getIntentFor(packageName).apply {
            // Both buttons use this method, and the extra tells the authentication screen whether
            // to open in sign-up mode. For example, the login button passes false.
            putExtra("isSignUp", isSignUp)
        }.also { startActivityForResult(it, LOGIN_INTENT_REQUEST_CODE) }
    }

    private fun startMain() {
        AddressableActivities.MAIN_ACTIVITY.getIntentFor(packageName).apply {
            // This copies the extras this activity was started with onto the new intent. The flags
            // reuse a main activity already in the task and clear what sits above it, instead of
            // starting another one.
            putExtras(intent)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.also { startActivity(it) }

        finish()
    }


    companion object {
        private const val LOGIN_INTENT_REQUEST_CODE = 44
    }
}
