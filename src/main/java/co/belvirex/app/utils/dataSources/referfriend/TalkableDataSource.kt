/*
 * Reads its integration settings afresh on every access, so the enabled state and site slug follow
 * the latest store settings. setup initialises the SDK through the application before setting the
 * site slug, and loadOffer asks the SDK for an advocate offer keyed by the signed-in email.
 */
package co.belvirex.app.utils.dataSources.referfriend

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.repositories.user.UserRepository
import com.talkable.sdk.Talkable

/**
 * Refer-a-friend through Talkable, when the store's integrations enable it.
 */
object TalkableDataSource : ReferFriendDataSource {

    private val integration: Integration?
        get() = IntegrationsValues.getIntegration(IntegrationsValues.TALKABLE)

    override fun isEnabled(): Boolean = integration?.enabled == true

    override fun setup() {
        BelvirexBaseApplication.instance.setupTalkable()
        Talkable.setSiteSlug(integration?.talkableFields?.siteSlug)
    }

    override fun loadOffer(completion: (offerCode: String) -> Unit, failure: (Throwable) -> Unit) {
        val email = UserRepository.userEmail
        // A blank or missing email fails at once, without calling the SDK.
        if (email.isNullOrBlank()) {
            failure(IllegalStateException("Only a signed-in customer has an offer"))
            return
        }
        Talkable.createAdvocateOffer(email) { offerCode, error ->
            if (offerCode != null) completion(offerCode) else failure(error ?: IllegalStateException("No offer"))
        }
    }
}
