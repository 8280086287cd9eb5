/*
 * Shows the store credit text with a coloured, tappable phrase at its end. A tap on the phrase
 * goes to the view model. The view model sends back a single event, and the activity answers it by
 * opening the return policy in a web view activity. onCreate inflates the layout, sets up the
 * toolbar, registers the observer and only then builds the text, so the link's event already has a
 * listener.
 */
package co.belvirex.app.productdetails.modules.storecredit

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.joinTo
import co.belvirex.app.utils.extensions.setFullLengthSpans
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.toClickableSpan
import co.belvirex.app.utils.extensions.updateToolbarItemsColor
import kotlinx.android.synthetic.main.activity_store_credit.*

class StoreCreditActivity : BaseToolbarActivity() {

    private val viewModel: StoreCreditViewModel by lazy {
        ViewModelProvider(this).get(StoreCreditViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout comes from the productdetails module's R, while strings and colours come from
        // the app's R.
        setContentView(co.belvirex.app.productdetails.R.layout.activity_store_credit)

        setupToolbar(toolbar, R.string.store_credit_title)
        toolbar.updateToolbarItemsColor()

        setupObservers()
        setupTextView()
    }

    private fun setupObservers() {

        // Pairs the view model's event with its handler, so each link tap leads to one navigation.
        setupSingleEventObserver(
            viewModel.returnPolicyLiveEvent to { navigateToReturnPolicy() }
        )

    }

    private fun setupTextView() {
        storeCreditTextView.text = getSpannableString()
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        storeCreditTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun getSpannableString(): SpannableStringBuilder {
        val spannableString1 = SpannableStringBuilder(resources.getString(R.string.store_credit_text))

        // Both spans cover the whole hyperlink string, so every character of it is clickable and
        // shown in soft_blue.
        val spannableString2 = SpannableStringBuilder(resources.getString(R.string.store_credit_text_hyperlink))
            .setFullLengthSpans(
                { viewModel.onLinkClicked() }.toClickableSpan(),
                ForegroundColorSpan(ContextCompat.getColor(
                    this,
                    R.color.soft_blue))
            )

        // The plain sentence and the link are joined with a single space between them.
        return spannableString1.joinTo(" ", spannableString2)
    }

    private fun navigateToReturnPolicy() {
        // The page address and title are sent to the web view activity as the "url" and "title"
        // extras.
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("url", "https://support.store.example/hc/en-us/articles/115000560052")
        intent.putExtra("title", resources.getString(R.string.return_policy_title))
        startActivity(intent)
    }
}
