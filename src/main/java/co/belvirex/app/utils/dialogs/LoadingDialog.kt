/*
 * Builds and shows a loading dialog in one call: a vertical layout with a progress bar and, when
 * the message is not blank, white text under it, on a transparent window. The private constructor
 * makes show the only way to get one, and the caller keeps the returned dialog to dismiss it.
 */
package co.belvirex.app.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A centred spinner over the screen, optionally with a message. When cancellable, backing out of
 * it calls the cancel callback with true.
 */
class LoadingDialog private constructor(context: Context) : Dialog(context) {

    companion object {
        fun show(
            context: Context,
            message: String?,
            cancellable: Boolean = false,
            cancelCallback: ((dialogDismissed: Boolean) -> Unit?)? = null
        ): LoadingDialog {
            return LoadingDialog(context).apply {
                // Must come before setContentView, because Android requires window features to be
                // requested before content is set.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    addView(ProgressBar(context))
                    if (!message.isNullOrBlank()) {
                        addView(TextView(context).apply {
                            text = message
                            setTextColor(Color.WHITE)
                        })
                    }
                }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Clears the window background so only the spinner and text show over the screen.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(cancellable)
                // Touching outside never cancels, so even with cancellable true only the back
                // action reaches the callback.
                setCanceledOnTouchOutside(false)
                // A dismiss() by the caller does not run this listener; the callback fires only on
                // cancel.
                setOnCancelListener { cancelCallback?.invoke(true) }
                show()
            }
        }
    }
}
