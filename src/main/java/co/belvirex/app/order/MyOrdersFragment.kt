/*
 * Lists orders from MyOrdersViewModel in a RecyclerView and opens a tapped order's status page in
 * the activity that AddressableActivities.WEBVIEW_ACTIVITY resolves to. onViewCreated attaches the
 * adapter, registers both LiveData observers, then starts the fetch. ordersObserver fills the
 * adapter and toggles the empty placeholder, while progressObserver toggles the spinner. The
 * fragment is also the adapter's click listener, so taps arrive in onOrderClick.
 */
package co.belvirex.app.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.order.utils.adapters.OrderAdapter
import co.belvirex.app.order.utils.llisteners.OnOrderClickListener
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.helpers.HtmlHelper
import com.shopify.buy3.Storefront
import co.belvirex.app.R as BaseR

class MyOrdersFragment: BaseFragment(), OnOrderClickListener {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment rather than to the host
     * activity. It is lazy, so it is first created when onViewCreated uses it.
     */
    private val viewModel: MyOrdersViewModel by lazy { ViewModelProvider(this).get(MyOrdersViewModel::class.java) }
    private val adapter = OrderAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        viewModel.fetchOrders()
    }

    private fun setupView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // color2 is optional. If it is null, or getAsColor returns null, the title keeps the color
        // set in the layout.
        BelvirexConfiguration.color2?.let { color ->
            color.getAsColor()?.let { color_ ->
                requireView().findViewById<TextView>(R.id.noOrdersTitle).setTextColor(color_)
            }
        }
    }

    private fun registerObservers() {
        viewModel.apply {
            setupObserver(ordersLiveData to ::ordersObserver)
            setupObserver(progressLiveData to ::progressObserver)
        }
    }

    private fun ordersObserver(data: List<Storefront.Order>) {
        adapter.setOrders(data)
        // An empty list shows the no-orders placeholder, and any other list hides it.
        if (data.isEmpty()) requireView().findViewById<LinearLayout>(R.id.placeholder).visible()
        else requireView().findViewById<LinearLayout>(R.id.placeholder).gone()
    }

    private fun progressObserver(isLoading: Boolean) {
        if (isLoading) requireView().findViewById<ProgressBar>(R.id.progressIndicator).visible()
        else requireView().findViewById<ProgressBar>(R.id.progressIndicator).gone()
    }

    override fun onOrderClick(order: Storefront.Order) {
        // The url extra carries the result of HtmlHelper.createSecureHtml, not the raw statusUrl.
        val secureUrl = HtmlHelper.createSecureHtml(order.statusUrl)
        val title = getString(BaseR.string.order).toUpperCase()
        // When the fragment has no activity, the tap is ignored.
        activity?.packageName?.let { packageName ->
            val intent = AddressableActivities.WEBVIEW_ACTIVITY.getIntentFor(packageName)
            intent.putExtra("url", secureUrl)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

}
