/*
 * Retrofit interface for two POST cloud functions that take the same request body and reply with a
 * notification list wrapped in GenericResponse.
 */
package co.belvirex.app.notifications.utils.apiservices

import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.pokos.NotificationsRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The notification cloud functions of the Parse server; both reply with the app's notifications,
 * newest first.
 */
interface NotificationsService {

    /**
     * The app's own notifications.
     */
    @POST("functions/notifications_getNotifications")
    fun fetchNotifications(@Body request: NotificationsRequest): Call<GenericResponse<List<Notification>>>

    /**
     * Same body and reply shape, served by the Sailthru integration function.
     */
    @POST("functions/integrations_sailthru_getMessageStream")
    fun fetchSailthruMessageStream(@Body request: NotificationsRequest): Call<GenericResponse<List<Notification>>>
}
