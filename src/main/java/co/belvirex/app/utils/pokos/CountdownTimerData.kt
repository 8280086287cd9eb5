package co.belvirex.app.utils.pokos

import androidx.lifecycle.LiveData

/** Time left on a dashboard countdown, each part observable. */
data class CountdownTimerData(val days: LiveData<Long>, val hours: LiveData<Long>, val minutes: LiveData<Long>, val seconds: LiveData<Long>)
