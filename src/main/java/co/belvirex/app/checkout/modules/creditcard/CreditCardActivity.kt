/*
 * Modal screen where the user types or scans a credit card. On tapping add, the form's card and
 * its validity go to CreditCardViewModel. The view model either emits an error string resource,
 * shown in a dialog, or a finish event, after which the activity returns RESULT_OK. Scanning
 * launches the card.io activity for a result, and that result reaches the view model through
 * onActivityResult. The view model then posts card data that this activity writes back into the
 * form.
 */
package co.belvirex.app.checkout.modules.creditcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.checkout.R
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.showKeyboard
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import kotlinx.android.synthetic.main.activity_credit_card.*

class CreditCardActivity : BaseModalActivity() {


    companion object {
        /**
         * Request code that onActivityResult matches to recognise the card.io scan; results for
         * other request codes are ignored here.
         */
        private const val CARD_AUTOFILL_REQUEST = 1058
    }

    // Lazily obtained from ViewModelProvider, so it is first created when setupListeners touches
    // it.
    private val viewModel by lazy {
        ViewModelProvider(this).get(CreditCardViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_credit_card)

        setupView()
        setupListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CARD_AUTOFILL_REQUEST) {
            // A cancelled scan can leave data or the extra missing. The resulting null is passed
            // on, and the view model then posts nothing.
            val scanResult: CreditCard? = data?.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)

            viewModel.creditCardScanned(scanResult)
        }
    }

    private fun setupView() {
        addPaymentButton.setDefaultRippleTint()

        setupModalToolbar(toolbar)

        creditCardForm.focusCreditCard()

        showKeyboard()
    }

    private fun setupListeners() {
        with(viewModel) {
            addPaymentButton.setSafeOnClickListener {
                // The form, not the view model, judges validity; the view model only chooses
                // between saving and reporting an error.
                creditCardForm.creditCard.let {
                    addCreditCard(it, creditCardForm.isCreditCardValid)
                }
            }

            scanCardLayout.setSafeOnClickListener {
                showScanActivity()
            }

            setupObserver(creditCardLiveData to ::creditCardObserver)
            setupObserver(errorLiveEvent to ::errorObserver)
            // The finish event is observed as a single event, so returning RESULT_OK is triggered
            // once per posted call.
            setupSingleEventObserver(finishLiveEvent to ::finishObserver)
        }
    }

    private fun creditCardObserver(creditCard: co.belvirex.app.utils.pokos.CreditCard) {
        creditCardForm?.run {
            setCardNumber(creditCard.cardNumber, true)
            setExpDate(creditCard.expiryDate, true)
            setSecurityCode(creditCard.cvv, true)
        }
    }

    private fun errorObserver(@StringRes error: Int) {
        showErrorDialog(error)
    }

    private fun finishObserver() {
        setResult(Activity.RESULT_OK)
        this.finish()
    }

    private fun showScanActivity() {
        val scanIntent = Intent(this, CardIOActivity::class.java)

        with(scanIntent) {
            // Ask card.io to collect expiry and CVV as well, so creditCardObserver can fill all
            // three form fields.
            putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
            putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true)
        }


        startActivityForResult(scanIntent, CARD_AUTOFILL_REQUEST)
    }
}
