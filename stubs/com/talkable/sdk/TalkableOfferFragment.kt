// Stand-in for com.talkable.sdk.TalkableOfferFragment (Talkable SDK, not served): the screen of a
// Talkable referral offer. It shows the offer's code and shares it through the system share sheet.
package com.talkable.sdk

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class TalkableOfferFragment : Fragment() {

    private val offerCode: String
        get() = arguments?.getString(ARG_OFFER_CODE).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 18f
                text = offerCode
            })
            addView(Button(context).apply {
                text = "Share"
                setOnClickListener { shareOffer() }
            })
        }
    }

    private fun shareOffer() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, offerCode)
        }
        startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        private const val ARG_OFFER_CODE = "talkable_offer_code"

        @JvmStatic
        fun newInstance(offerCode: String) = TalkableOfferFragment().apply {
            arguments = Bundle().apply { putString(ARG_OFFER_CODE, offerCode) }
        }
    }
}
