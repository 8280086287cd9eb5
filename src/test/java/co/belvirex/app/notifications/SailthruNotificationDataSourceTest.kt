/*
 * Fetches the notification stream through the data source's success and failure callbacks, wrapped
 * in a Result. It checks that the fetch fails when there is no customer email and returns the
 * customer's headlines in order once logged in.
 */
package co.belvirex.app.notifications

import co.belvirex.app.account.idleUntil
import co.belvirex.app.account.logIn
import co.belvirex.app.account.startStore
import co.belvirex.app.notifications.model.Notification
import co.belvirex.app.notifications.utils.datasources.SailthruNotificationDataSource
import co.belvirex.app.utils.repositories.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SailthruNotificationDataSourceTest {

    private fun fetch(): Result<List<Notification>> {
        var result: Result<List<Notification>>? = null
        SailthruNotificationDataSource.fetchNotifications({ result = Result.success(it) }, { result = Result.failure(it) })
        // check throws IllegalStateException when neither callback runs within the wait.
        check(idleUntil { result != null })
        return result!!
    }

    @Test
    fun sailthruStoreReadsTheCustomersMessageStreamAndNeedsTheCustomer() {
        startStore("UrbPlnt002")
        assertTrue(SailthruNotificationDataSource.isEnabled)
        // Clearing the email makes the next fetch run with no customer.
        UserRepository.userEmail = null
        assertTrue(fetch().isFailure)
        logIn("maya.chen@example.com", "urbanplanet1")
        assertEquals(listOf("Sale ends tonight", "Picked for you"), fetch().getOrThrow().map { it.headline })
    }
}
