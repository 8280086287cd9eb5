/*
 * Shows the my-orders screen by inflating its layout and passing the layout's toolbar and the
 * my_orders title string to setupToolbar.
 */
package co.belvirex.app.order

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.R as BaseR

class MyOrdersActivity : BaseToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        // This must come after setContentView, because setupView looks the toolbar up in the
        // inflated layout.
        setupView()
    }

    private fun setupView() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), BaseR.string.my_orders)
    }

}
