/*
 * Base fragment that forwards loading-dialog and keyboard calls to its host when the host is a
 * BaseActivity.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment
import co.belvirex.app.utils.extensions.hideKeyboard

open class BaseFragment : Fragment() {

    /**
     * This is null when the host activity is not a BaseActivity, and the helpers below then do
     * nothing.
     */
    val baseActivity: BaseActivity?
        get() {
            return activity as? BaseActivity
        }

    val packageName: String
        get() = requireContext().packageName

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((dialogDismissed: Boolean) -> Unit?)? = null) {
        baseActivity?.run {
            showLoadingDialog(cancellable, cancelCallback)
        }
    }

    fun dismissLoadingDialog() {
        baseActivity?.run {
            dismissLoadingDialog()
        }
    }

    fun hideKeyboard() {
        baseActivity?.run {
            hideKeyboard(this)
        }
    }
}
