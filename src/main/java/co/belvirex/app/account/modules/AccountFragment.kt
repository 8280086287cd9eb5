/*
 * Shows either the logged-in account screen or the authentication screen inside a child container,
 * switching whenever the login state changes. onAttach keeps the host context as an
 * AccountListener. onViewCreated then gets an AccountViewModel scoped to the activity, calls
 * onCreated, and subscribes to isLoggedLiveData. Each emitted value replaces the child fragment,
 * and the listener is told only when the user is logged in.
 */
package co.belvirex.app.account.modules

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.account.R
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.account.utils.listeners.AccountListener
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver

class AccountFragment : BaseFragment() {

    private var listener: AccountListener? = null
    private var viewModel: AccountViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return container.inflate(R.layout.fragment_account)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity shares one view model with other fragments of that activity; if
        // the host is not an AppCompatActivity, viewModel stays null and no observer is
        // registered.
        viewModel = (baseActivity as? AppCompatActivity)?.let {
            ViewModelProvider(it).get(AccountViewModel::class.java)
        }
        viewModel?.onCreated()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement AccountListener leaves this null, so the onShowAccount
        // callback is skipped.
        listener = context as? AccountListener
    }

    private fun setupObservers() {
        val mViewModel = viewModel ?: return
        setupObserver(mViewModel.isLoggedLiveData to this::isLoggedObserver)
    }

    private fun isLoggedObserver(isLogged: Boolean) {
        val fragment: BaseFragment =
            if (isLogged) MyAccountFragment() else UserAuthenticationFragment.newInstance()

        // replace removes any earlier child, so repeated emissions still leave one fragment in
        // containerView; runOnCommit waits until the transaction has been applied before notifying
        // the listener.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerView, fragment)
            .runOnCommit {
                if (isLogged) {
                    listener?.onShowAccount()
                }
            }
            .commit()
    }

}
