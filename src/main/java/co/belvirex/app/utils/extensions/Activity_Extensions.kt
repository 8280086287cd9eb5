/*
 * Helpers for activities, fragments and dialogs: toolbar setup and theme tinting, the soft
 * keyboard, sharing, snackbars, restarting and view model lookup. Toolbar colours come from the
 * theme options in BelvirexConfiguration, and each tint helper returns without change when the
 * colour is missing or does not parse. Each @JvmName function wraps an extension of the same
 * shape, so Java code gets a plain static method under a distinct name.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.pokos.BelvirexError
import com.google.android.material.snackbar.Snackbar

/**
 * The support action bar only exists after setSupportActionBar, so the apply block must run after
 * it.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String? = null) {
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        // A null title keeps whatever title the activity already has.
        if (title != null) this.title = title
    }
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, @StringRes titleRes: Int) =
    setupToolbar(toolbar, getString(titleRes))

/**
 * An extension compiles to a static method whose first parameter is the receiver, so both
 * functions would share one JVM signature; the distinct JVM name keeps them apart.
 */
@JvmName("setupToolbarFor")
fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: String?) =
    activity.setupToolbar(toolbar, title)

fun AppCompatActivity.hideToolbarTitle() {
    supportActionBar?.setDisplayShowTitleEnabled(false)
}

/**
 * Tints the title, navigation and overflow icons and menu icons with the theme's color3.
 */
fun Toolbar.updateToolbarItemsColor() {
    // Any missing part of the configuration chain, or a colour that does not parse, returns before
    // anything is tinted.
    val color = BelvirexConfiguration.app?.settings?.themeOptions?.color3?.asColor ?: return
    setTitleTextColor(color)
    setSubtitleTextColor(color)
    // mutate() gives this toolbar its own drawable state, so the tint does not spread to other
    // views that use the same icon resource.
    navigationIcon?.mutate()?.setTint(color)
    overflowIcon?.mutate()?.setTint(color)
    // Only items already in the menu get tinted, so call this after the menu is inflated.
    for (i in 0 until menu.size()) menu.getItem(i).icon?.mutate()?.setTint(color)
}

@JvmName("updateToolbarItemsColorFor")
fun updateToolbarItemsColor(toolbar: Toolbar) = toolbar.updateToolbarItemsColor()

/** Paints the toolbar with the theme's color1. */
fun Toolbar.updateBackgroundColor() {
    BelvirexConfiguration.app?.settings?.themeOptions?.color1?.asColor?.let { setBackgroundColor(it) }
}

@JvmName("updateBackgroundColorFor")
fun updateBackgroundColor(toolbar: Toolbar) = toolbar.updateBackgroundColor()

fun Activity.hideKeyboard() {
    // currentFocus is null when no view has focus; the decor view's window token belongs to the
    // same window and works as well.
    val view = currentFocus ?: window?.decorView ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardFor")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun Activity.showKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/** Opens the system share sheet with plain text. */
fun Activity.share(text: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // A null chooser title lets the system show its default title.
    startActivity(Intent.createChooser(intent, null))
}

/**
 * android.R.id.content is the activity's content frame, and the Snackbar finds its parent from
 * this view.
 */
private fun Activity.contentView(): View = findViewById<ViewGroup>(android.R.id.content) ?: window.decorView

fun Activity.showErrorSnackbar(error: BelvirexError) {
    // An explicit message wins, then messageRes, then the generic text; for example, an error with
    // only messageRes set shows that string.
    val message = error.message ?: getString(error.messageRes ?: R.string.something_went_wrong)
    Snackbar.make(contentView(), message, Snackbar.LENGTH_LONG).show()
}

fun Activity.showSuccessSnackbar(@StringRes msg: Int) {
    Snackbar.make(contentView(), msg, Snackbar.LENGTH_LONG).show()
}

/** Options for a scale-up start animation from the given view. */
fun Activity.transitionOptions(view: View): Bundle? =
    ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()

fun Fragment.startActivity(target: AddressableActivities) {
    // requireContext() throws when the fragment is not attached, so call this only while it is
    // attached.
    startActivity(target.getIntentFor(requireContext().packageName))
}

fun Fragment.startActivity(cls: Class<out Activity>) {
    startActivity(Intent(requireContext(), cls))
}

/**
 * PackageManager.isInstantApp exists from API 26, and the && short-circuit never reaches it on
 * older devices, which always get false.
 */
fun Context.isInstantApp(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.isInstantApp

/**
 * Starts the app again from its launcher activity, clearing the task.
 */
fun restartApp(activity: Activity) {
    // Without a launch intent the activity just finishes and nothing is restarted.
    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return activity.finish()
    // NEW_TASK with CLEAR_TASK drops the existing task, so the launcher activity becomes its new
    // root.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()
}

fun Dialog.setWidthToMatchParent() {
    // The width fills the screen and the height wraps the dialog's content.
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Dialog.showAtTheTop() {
    window?.setGravity(Gravity.TOP)
}

/**
 * Scoped to the activity: every caller in the same activity gets the same instance, and it
 * survives configuration changes.
 */
inline fun <reified T : ViewModel> FragmentActivity.getViewModel(): T = ViewModelProvider(this).get(T::class.java)

/**
 * Scoped to the fragment, so this is a different instance from one obtained through the activity.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T = ViewModelProvider(this).get(T::class.java)
