/*
 * Notification source that calls the Sailthru message stream function, with the same request,
 * filtering and sorting as the other source.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.notifications.utils.apiservices.NotificationsService
import co.belvirex.app.notifications.utils.pokos.NotificationsRequest
import co.belvirex.app.utils.enums.IntegrationsValues

/**
 * The customer's Sailthru message stream, used instead of the app's own notifications while the
 * Sailthru integration is on.
 */
object SailthruNotificationDataSource : BaseNotificationDataSource() {

    /**
     * Read again on every access, so it follows the integration settings; a missing integration or
     * a null flag counts as off.
     */
    val isEnabled: Boolean
        get() = IntegrationsValues.getIntegration(IntegrationsValues.SAILTHRU)?.enabled == true

    override fun buildCall(service: NotificationsService, request: NotificationsRequest) =
        service.fetchSailthruMessageStream(request)
}
