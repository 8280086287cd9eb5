/*
 * Tracks whether Sailthru push messaging counts as started, taken from a flag in
 * PreferencesHelper.
 */
package co.belvirex.app.utils.sailthru

import co.belvirex.app.utils.helpers.PreferencesHelper

/**
 * Sailthru push messaging. It starts at application start, before the store's configuration is
 * loaded, so it follows the flag stored from the last configuration (PreferencesHelper).
 */
object Sailthru {

    /** Whether Sailthru was started in this process. */
    var isStarted: Boolean = false
        private set

    fun init() {
        // Reads the stored flag on every call, so a later init picks up a changed flag.
        isStarted = PreferencesHelper.isSailthruEnabled
    }
}
