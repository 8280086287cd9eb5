/*
 * Shows the signed-in Parse user's email and logs the user out, returning to the login screen.
 */
package co.belvirex.app.admin.account

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.admin.R
import co.belvirex.app.admin.login.AdminLoginActivity
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import com.parse.ParseUser

/**
 * The admin's account: the email signed in with, and log out.
 */
class AdminAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_account)
        // The user passed in by the dashboard takes priority; otherwise the cached current user is
        // read.
        val user: ParseUser? = intent.getParcelableExtra("parse_user") ?: ParseUser.getCurrentUser()
        // Falls back to the username, and then to empty text.
        findViewById<TextView>(R.id.email).text = user?.email ?: user?.username.orEmpty()
        findViewById<android.view.View>(R.id.logoutButton).setSafeOnClickListener {
            ParseUser.logOut()
            // Clearing the task removes every screen of the signed-in session, so pressing back
            // cannot return to it.
            startActivity(Intent(this, AdminLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            finish()
        }
    }
}
