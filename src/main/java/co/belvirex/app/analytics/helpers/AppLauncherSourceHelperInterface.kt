package co.belvirex.app.analytics.helpers

import android.content.Intent

import co.belvirex.app.analytics.enums.AppLauncherSourceType

/**
 * Declares how a launch intent maps to an analytics source.
 */
interface AppLauncherSourceHelperInterface {

    /**
     * Null when the intent matches no known source.
     */
    fun getSource(intent: Intent): AppLauncherSourceType?
}
