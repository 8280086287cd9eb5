package co.belvirex.app.utils.sailthru

import co.belvirex.app.utils.helpers.PreferencesHelper

/**
 * Sailthru push set-up at app start. There is no Sailthru service here, so nothing registers for
 * pushes; the device token stays unsent until Sailthru is enabled and a token is sent.
 */
object Sailthru {

    /** True once init has run with Sailthru enabled in the stored settings. */
    var isStarted = false
        private set

    fun init() {
        isStarted = PreferencesHelper.isSailthruEnabled
        if (!isStarted) PreferencesHelper.hasSetSailthruDeviceToken = false
    }
}
