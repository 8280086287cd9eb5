/*
 * Runs the store locator screen: a tabbed pager of store lists, a search field, and observers on a
 * view model scoped to the host activity, so it is the same instance the list fragments use. When
 * the view is created, it fetches that view model and asks it to load stores. It then builds the
 * pager and search handling, and subscribes to progress, finish, error and store-hours events. The
 * host must set fromLeftMenu and listener before the view is created, because both are read in
 * that callback.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import co.belvirex.app.storeLocator.R
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.storeLocator.utils.adapters.StoreLocatorPagerAdapter
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.helpers.safeLet

import kotlinx.android.synthetic.main.fragment_store_locator.view.*

class StoreLocatorFragment : BaseFragment() {

    var listener: StoreLocatorListener? = null
    // Read in onViewCreated for the store load and the pager adapter, so a later change has no
    // effect until the view is recreated.
    var fromLeftMenu = false

    // Scoped to the activity, not this fragment, so the pager's list fragments share this instance
    // and its LiveData.
    private lateinit var viewModel: StoreLocatorViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return container?.inflate(R.layout.fragment_store_locator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let { activity ->
            viewModel = ViewModelProvider(activity).get(
                StoreLocatorViewModel::class.java
            )?.apply {
                // Runs every time the view is created, so recreating the view reloads the stores.
                updateStores(fromLeftMenu)
            } ?: return

            // Both setup steps read viewModel, so they must run after the assignment above.
            setupView()
            setupObservers()
        }
    }

    private fun setupView() {
        safeLet(context, childFragmentManager) { context, fragmentManager ->
            with (requireView()) {
                viewPager.adapter = StoreLocatorPagerAdapter(
                    context,
                    fragmentManager,
                    fromLeftMenu
                )
                // Builds the tabs from the pager adapter's pages.
                tabLayout.setupWithViewPager(viewPager)

                // Search is submitted from the keyboard action
                searchEditText.setOnEditorActionListener { _, _, _ ->
                    viewModel.onSearchChanged(searchEditText.text.toString())
                    hideKeyboard()
                    // Returns true for every action id, so any keyboard action submits the search
                    // and the event is consumed.
                    true
                }
            }
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            setupObserver(progressLiveData to ::progressObserver)
            setupObserver(finishStoreLocatorLiveEvent to ::finishObserver)
            setupObserver(userErrorLiveEvent to ::errorObserver)
            setupObserver(startStoreHoursWebViewLiveEvent to ::startStoreHoursWebViewObserver)
        }
    }

    private fun progressObserver(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    private fun finishObserver(success: Boolean) {
        // If no listener is attached, the finish event is dropped.
        listener?.onFinish(success)
    }

    private fun errorObserver(errorText: String) {
        activity?.showErrorDialog(errorText)
    }

    private fun startStoreHoursWebViewObserver(url: String) {
        val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("url", url)
        // An empty title is passed with the URL.
        intent.putExtra("title", "")
        activity?.startActivity(intent)
    }
}
