/*
 * Shows a refer-a-friend screen whose content comes from ReferFriendViewModel. onCreate sets the
 * layout and toolbar title, then subscribes to the view model's loading and offer-code live data.
 * Loading changes toggle the progress bar, and each offer code received swaps a Talkable offer
 * fragment built from that code into the container.
 */
package co.belvirex.app.account.modules.referfriend

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.setVisible
import com.talkable.sdk.TalkableOfferFragment

class ReferFriendActivity : BaseToolbarActivity() {

    private val viewModel: ReferFriendViewModel by lazy {
        ViewModelProvider(this).get(ReferFriendViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The authentication layout is reused here, so it must contain the toolbar,
        // progressIndicator and container ids looked up below.
        setContentView(R.layout.activity_user_authentication)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, co.belvirex.app.R.string.refer_friend)

        setupObservers()
    }

    private fun setupObservers() {
        // The lazy view model is first created here, so its init block starts the offer request
        // only after the layout exists.
        viewModel.run {
            setupObserver(loadingLiveData to ::loadingObserver)
            setupObserver(offerCodeLiveData to ::offerCodeObserver)
        }
    }

    private fun loadingObserver(isLoading: Boolean) {
        val progressIndicator = findViewById<ProgressBar>(R.id.progressIndicator)
        progressIndicator.setVisible(isLoading)
    }

    private fun offerCodeObserver(offerCode: String) {
        val talkableFragment = TalkableOfferFragment.newInstance(offerCode)
        // Replace removes any offer fragment from an earlier code, so the container only ever
        // shows the latest offer.
        supportFragmentManager.beginTransaction().replace(R.id.container, talkableFragment).commit()
    }

}
