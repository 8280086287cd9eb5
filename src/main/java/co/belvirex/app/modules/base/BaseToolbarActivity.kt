/*
 * Routes the toolbar's up arrow through an overridable hook that defaults to back navigation.
 */
package co.belvirex.app.modules.base

/**
 * Base of the screens with a toolbar: its up arrow goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    override fun onSupportNavigateUp(): Boolean {
        onHomeClicked()
        // Returning true tells the framework the up action was handled.
        return true
    }

    /** Click on the toolbar's up arrow; goes back unless a screen overrides it. */
    open fun onHomeClicked() {
        onBackPressed()
    }
}
