// Stand-in for the Talkable SDK's offer screen (com.talkable.sdk.TalkableOfferFragment), which is
// not served: it shows the advocate offer code and shares it through the system share sheet.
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

    companion object {
        private const val OFFER_CODE = "offer_code"

        @JvmStatic
        fun newInstance(offerCode: String): TalkableOfferFragment = TalkableOfferFragment().apply {
            arguments = Bundle().apply { putString(OFFER_CODE, offerCode) }
        }
    }

    private val offerCode: String
        get() = arguments?.getString(OFFER_CODE).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply {
                text = offerCode
                textSize = 28f
                gravity = Gravity.CENTER
            })
            addView(Button(context).apply {
                text = "Share"
                setOnClickListener { share() }
            })
        }
    }

    private fun share() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, offerCode)
        }
        startActivity(Intent.createChooser(intent, null))
    }
}
