/*
 * Contract for switching between a store's sister apps: the current id, the configured list, the
 * running application, and a reset of per-app data.
 */
package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.models.settings.Application

/**
 * The sister apps (e.g. languages) a store offers, and which one is running.
 */
interface AppSwitchRepositoryInterface {
    fun getCurrentAppId(): String?
    fun isCurrentApp(appId: String): Boolean
    fun getApplications(): List<Application>
    fun getCurrentApplication(): Application?
    fun resetApplication()
}
