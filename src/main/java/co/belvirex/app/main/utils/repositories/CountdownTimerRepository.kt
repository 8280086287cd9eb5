/*
 * Builds four LiveData values from the seconds left until a date. While time remains, it schedules
 * a main-thread tick every second. Each tick recomputes the values from the clock, so late ticks
 * do not drift.
 */
package co.belvirex.app.main.utils.repositories

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.pokos.CountdownTimerData
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Counts down to a date: the days, hours, minutes and seconds left, updated every second until
 * they all reach zero.
 */
class CountdownTimerRepository {

    private val handler = Handler(Looper.getMainLooper())

    /** Null when there is no date. A date in the past gives all zeros. */
    fun calculateRemainingTime(date: Date?): CountdownTimerData? {
        date ?: return null
        val left = remaining(date)
        // Built with their first values so they can be read at once, from any thread.
        val days = MutableLiveData(left / SECONDS_PER_DAY)
        // E.g. 90 061 s left: 1 day; 90 061 % 86 400 = 3 661, giving 1 hour; 90 061 % 3 600 = 61,
        // giving 1 minute; 90 061 % 60 = 1 second.
        val hours = MutableLiveData(left % SECONDS_PER_DAY / 3600)
        val minutes = MutableLiveData(left % 3600 / 60)
        val seconds = MutableLiveData(left % 60)

        if (left > 0) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    val now = remaining(date)
                    days.postValue(now / SECONDS_PER_DAY)
                    hours.postValue(now % SECONDS_PER_DAY / 3600)
                    minutes.postValue(now % 3600 / 60)
                    seconds.postValue(now % 60)
                    // Reschedules only while time remains, so the last tick posts zeros and stops.
                    if (now > 0) handler.postDelayed(this, TICK_MILLIS)
                }
            }, TICK_MILLIS)
        }
        return CountdownTimerData(days, hours, minutes, seconds)
    }

    /** Whole seconds left until date, never below zero. */
    private fun remaining(date: Date): Long =
        TimeUnit.MILLISECONDS.toSeconds((date.time - System.currentTimeMillis()).coerceAtLeast(0L))

    companion object {
        private const val SECONDS_PER_DAY = 86400L
        private const val TICK_MILLIS = 1000L
    }
}
