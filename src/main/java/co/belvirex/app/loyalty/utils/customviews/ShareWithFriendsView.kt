/*
 * A card with a description line and a share button. The host supplies the text through bind and
 * reacts to taps by setting shareClickCallback. The button is wired once in init and invokes
 * whatever callback is current at tap time.
 */
package co.belvirex.app.loyalty.utils.customviews

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

import co.belvirex.app.loyalty.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener

import kotlinx.android.synthetic.main.view_share_with_friends.view.*

class ShareWithFriendsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    // The callback is null by default, so taps do nothing until the host sets it; it can be
    // replaced at any time.
    var shareClickCallback: (() -> Unit)? = null

    init {
        context.inflate(R.layout.view_share_with_friends, this, true)
        setupView()
    }

    fun bind(description: String) {
        descriptionTextView.text = description
    }

    private fun setupView() {
        shareButton.setDefaultRippleTint()
        // The callback is read on each tap rather than captured, so setting it after init still
        // takes effect.
        shareButton.setSafeOnClickListener {
            shareClickCallback?.invoke()
        }
    }

}
