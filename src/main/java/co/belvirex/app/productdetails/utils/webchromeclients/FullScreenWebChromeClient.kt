/*
 * WebChromeClient that shows a page's full-screen view by adding it on top of the activity's decor
 * view. onShowCustomView saves the view, its callback and the current system UI flags, then hides
 * the status and navigation bars. onHideCustomView removes the view, restores the saved flags and
 * notifies the WebView through the callback. The fields carry this state between the two calls,
 * which are expected to alternate.
 */
package co.belvirex.app.productdetails.utils.webchromeclients

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Lets videos in a web page go full screen over the activity, and back.
 */
class FullScreenWebChromeClient(private val activity: Activity) : WebChromeClient() {

    /**
     * Non-null only while a full-screen view is showing.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var originalSystemUiVisibility = 0

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while one is already up ends full screen instead of stacking another view.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        customViewCallback = callback
        val decor = activity.window.decorView as ViewGroup
        // Saved before the flags change, so the hide path restores exactly what was there.
        originalSystemUiVisibility = decor.systemUiVisibility
        decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onHideCustomView() {
        val decor = activity.window.decorView as ViewGroup
        customView?.let { decor.removeView(it) }
        customView = null
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = originalSystemUiVisibility
        // Notified last, after the view is gone and the flags are restored. It is then dropped so
        // a repeated hide does not call it twice.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
