/*
 * Routes the app at start-up. A cached Parse user goes straight to the dashboard; anyone else sees
 * a welcome screen that leads to login.
 */
package co.belvirex.app.admin.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.admin.R
import co.belvirex.app.admin.dashboard.AdminDashboardActivity
import co.belvirex.app.admin.login.AdminLoginActivity
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import com.parse.ParseUser

/**
 * First screen of a non-production build: an admin already signed in goes on to the dashboard,
 * anyone else is asked to log in.
 */
class AdminOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user: ParseUser? = ParseUser.getCurrentUser()
        if (user != null) {
            startActivity(Intent(this, AdminDashboardActivity::class.java).putExtra("parse_user", user))
            // Finishing and returning before setContentView means no layout is built and this
            // screen stays off the back stack.
            finish()
            return
        }
        setContentView(R.layout.activity_admin_onboarding)
        findViewById<android.view.View>(R.id.nextViewButton).setSafeOnClickListener {
            startActivity(Intent(this, AdminLoginActivity::class.java))
            // Finished here so that pressing back from login does not return to this screen.
            finish()
        }
    }
}
