package co.belvirex.app.modules.base

/**
 * Base of the screens with a toolbar: its up arrow goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
