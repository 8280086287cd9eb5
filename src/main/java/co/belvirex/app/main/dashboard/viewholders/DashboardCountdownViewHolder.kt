/*
 * Shows a countdown block by observing the days, hours, minutes and seconds LiveData of its
 * CountdownTimerData and writing each value, formatted with a string resource, into its text view.
 * The holder is its own LifecycleOwner, so those observers deliver values only between onAppear
 * and onDisappear, which callers must invoke as the item enters and leaves view.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer

import co.belvirex.app.main.R
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.pokos.CountdownTimerData

import kotlinx.android.synthetic.main.item_dashboard_countdown_timer.view.*

class DashboardCountdownViewHolder(
    parent: ViewGroup
): BlockViewHolder(parent, R.layout.item_dashboard_countdown_timer), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle { return lifecycleRegistry }

    private var countdownTimerData: CountdownTimerData? = null

    // LiveData observers are active only at STARTED or above; updateView runs again because moving
    // to DESTROYED removes the earlier observers.
    fun onAppear() {
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        updateView(countdownTimerData)
    }
    fun onDisappear() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    // A block without timer data keeps the previously stored data.
    override fun onBlockChange(block: SettingsBlock) {
        itemView.textViewTitle.text = block.title ?: ""
        block.countdownTimerData?.let { updateView(it) }
    }

    private fun getFormattedTime(time: Long?): String {
        val timeFormat = itemView.context.getString(co.belvirex.app.R.string.countdown_timer_number_format)
        return String.format(timeFormat, time)
    }

    private fun updateView(data: CountdownTimerData?) {
        this.countdownTimerData = data

        countdownTimerData?.seconds?.observe(this, Observer {
            itemView.textViewSeconds.text = getFormattedTime(it)
        })
        countdownTimerData?.minutes?.observe(this, Observer {
            itemView.textViewMinutes.text = getFormattedTime(it)
        })
        countdownTimerData?.hours?.observe(this, Observer {
            itemView.textViewHours.text = getFormattedTime(it)
        })

        countdownTimerData?.days?.observe(this, Observer {
            itemView.textViewDays.text = getFormattedTime(it)
        })
    }
}
