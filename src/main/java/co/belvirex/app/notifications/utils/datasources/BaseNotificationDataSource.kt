/*
 * Template for notification sources: a subclass only picks which NotificationsService call to
 * make. fetchNotifications builds the client, sends the app id and user email, and filters and
 * sorts the reply before handing it on.
 */
package co.belvirex.app.notifications.utils.datasources

import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.apiservices.NotificationsService
import co.belvirex.app.notifications.utils.pokos.NotificationsRequest
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.repositories.user.UserRepository
import retrofit2.Call

/**
 * Fetches notifications from a cloud function of the Parse server; only live notifications are
 * kept, newest first.
 */
abstract class BaseNotificationDataSource : NotificationDataSourceInterface {

    /**
     * Chooses the endpoint; the shared request body and the reply handling stay in
     * fetchNotifications.
     */
    protected abstract fun buildCall(
        service: NotificationsService,
        request: NotificationsRequest
    ): Call<GenericResponse<List<Notification>>>

    override fun fetchNotifications(success: (List<Notification>) -> Unit, failure: (Throwable) -> Unit) {
        // A new Retrofit client carrying the Parse application id header is built on every fetch.
        val service = RetrofitHelper.createClient(
            baseServer = ConfigDataSource.parseServer,
            headers = listOf(Pair("X-Parse-Application-Id", ConfigDataSource.parseApplicationId))
        ).create(NotificationsService::class.java)
        // A reply without a result list is reported as a failure, not as an empty list. A null
        // isLive counts as live; e.g. flags true, null and false keep the first two. A null
        // throwable from runCall is replaced by a generic exception.
        buildCall(service, NotificationsRequest(ConfigDataSource.appId, UserRepository.userEmail)).runCall(
            success = { response ->
                val notifications = response.result ?: return@runCall failure(Exception("No notifications in the reply"))
                success(
                    notifications
                        .filter { it.isLive != false }
                        .sortedByDescending { it.createdAt }
                )
            },
            failure = { failure(it ?: Exception("Could not fetch the notifications")) }
        )
    }
}
