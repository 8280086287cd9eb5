/*
 * Shows a dialog that explains one installment payment method, using a logo and title and
 * description pairs filled from a single data object. Once the view exists, it registers the data
 * observer and the close button, then calls the view model's setup, which posts that data for the
 * observer to fill the views. In onStart, the dialog window is sized to the full screen width and
 * its content height, and centred.
 */
package co.belvirex.app.productdetails.modules.installmentpaymentdialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.productdetails.R
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData

class InstallmentPaymentDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = InstallmentPaymentDialogFragment()
    }

    /**
     * Lazily scoped to this fragment, so it is first created in onViewCreated and survives
     * configuration changes with the fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(InstallmentPaymentDialogViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_installment_payment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before setup() posts the data, so the first value has a
        // listener waiting for it.
        setupObservers()
        registerClickListeners()

        viewModel.setup()
    }

    override fun onStart() {
        super.onStart()

        // This runs in onStart because the dialog and its window exist by then; sizing it earlier
        // would find a null window and change nothing.
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    private fun setupObservers() {
        setupObserver(viewModel.installmentPaymentDialogLiveData to ::installmentPaymentDialogObserver)
    }

    private fun registerClickListeners() {
        requireView().findViewById<ImageView>(R.id.closeDialogImageView).setOnClickListener {
            dismiss()
        }
    }

    private fun installmentPaymentDialogObserver(data: InstallmentPaymentDialogData) {
        // Returns without binding anything when the fragment is detached, because loading the
        // drawable needs a context.
        val context = activity ?: return

        // paymentMethodLogo is used as a drawable resource id, resolved against the host activity.
        requireView().findViewById<ImageView>(R.id.installmentPaymentLogoImageView).setImageDrawable(ContextCompat.getDrawable(context, data.paymentMethodLogo))
        requireView().findViewById<TextView>(R.id.paymentTitleTextView).text = data.paymentTitle
        requireView().findViewById<TextView>(R.id.paymentDescriptionTextView).text = data.paymentDescription
        requireView().findViewById<TextView>(R.id.choosePaymentTitleTextView).text = data.choosePaymentTitle
        requireView().findViewById<TextView>(R.id.choosePaymentDescriptionTextView).text = data.choosePaymentDescription
        requireView().findViewById<TextView>(R.id.howToPayTitleTextView).text = data.howToPayTitle
        requireView().findViewById<TextView>(R.id.howToPayDescriptionTextView).text = data.howToPayDescription
        requireView().findViewById<TextView>(R.id.whenToPayTitleTextView).text = data.whenToPayTitle
        requireView().findViewById<TextView>(R.id.whenToPayDescriptionTextView).text = data.whenToPayDescription
    }
}
