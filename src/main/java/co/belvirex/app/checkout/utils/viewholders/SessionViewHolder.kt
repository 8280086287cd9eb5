/*
 * Shows the checkout's account row. When a user is logged in it shows the signed-in email,
 * otherwise a sign-in prompt whose text forwards taps to the listener.
 */
package co.belvirex.app.checkout.utils.viewholders

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.listeners.SessionListener
import co.belvirex.app.checkout.utils.sealeds.CheckoutItem
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.repositories.user.UserRepository

class SessionViewHolder(
    parent: ViewGroup,
    listener: SessionListener
): RecyclerView.ViewHolder(parent.inflate(R.layout.item_session)) {

    init {
        itemView.findViewById<TextView>(R.id.signInTextView).setSafeOnClickListener {
            listener.signInClicked()
        }
    }

    fun bind(session: CheckoutItem.Session) {
        // Login state is read from UserRepository at each bind, so a session email is ignored once
        // the user is logged out. A logged-in session with a null email also falls to the sign-in
        // layout.
        val userEmail = if (UserRepository.isUserLoggedIn()) {
            session.userEmail
        } else {
            null
        }

        if (userEmail != null) {
            itemView.findViewById<TextView>(R.id.emailTextView).text = userEmail
            itemView.findViewById<LinearLayout>(R.id.signedInLayout).visible()
            itemView.findViewById<LinearLayout>(R.id.signInLayout).gone()
        } else {
            itemView.findViewById<LinearLayout>(R.id.signedInLayout).gone()
            itemView.findViewById<LinearLayout>(R.id.signInLayout).visible()
        }
    }
}
