/*
 * Base for the app's activities. It layers the configured font style onto the theme, colours the
 * status bar from the app settings on create, and checks the Shopify client. It hides the keyboard
 * when paused and owns a single loading dialog that subclasses show and dismiss.
 */
package co.belvirex.app.modules.base

import android.content.res.Resources
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.isDark
import co.belvirex.app.utils.extensions.restartApp

/**
 * Base activity used in app modules
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: LoadingDialog? = null

    /**
     * force=true lets the font style's attributes override any the base theme already sets.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(BelvirexConfiguration.fontTheme.styleRes, true)
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the configuration is missing, setupStatusBar triggers restartApp, but the Shopify
        // client check still runs afterwards.
        setupStatusBar()
        ShopifyHelper.checkForClient(this)
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause so it does not stay open over the next
        // screen.
        hideKeyboard(this)
        super.onPause()
    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((dialogDismissed: Boolean) -> Unit?)? = null) {
        // Any dialog already showing is dismissed first, so at most one loading dialog is tracked.
        // Showing twice replaces the first.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog.show(this, null, cancellable, cancelCallback)
    }

    fun dismissLoadingDialog() {
        // The reference is kept after dismissal, and the next show dismisses it again.
        loadingDialog?.dismiss()
    }

    private fun setupStatusBar() {
        val app = BelvirexConfiguration.app ?: return restartApp(this)

        // If any link in the chain is null, the status bar keeps the theme's default colour.
        app.settings?.themeOptions?.color1?.getAsColor()?.toInt()?.let { statusBarColor ->
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor.let { this.statusBarColor = it }

                // The light status bar flag only exists from API 23, so older devices get the
                // colour without an icon-contrast change.
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.apply {
                        if (statusBarColor.isDark()) {
                            // Assigning 0 clears every system UI flag, not only the light status
                            // bar one.
                            systemUiVisibility = 0
                        } else {
                            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                }
            }
        }
    }
}
