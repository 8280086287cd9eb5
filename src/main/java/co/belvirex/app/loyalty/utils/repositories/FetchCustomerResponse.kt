package co.belvirex.app.loyalty.utils.repositories

import co.belvirex.app.loyalty.models.loyalty.Loyalty
import co.belvirex.app.loyalty.models.responses.BaseCustomerResponseResult
import co.belvirex.app.utils.helpers.safeLet

/**
 * On success, updates values and triggers the success callback.
 * If response does not have data for some reason, triggers the failure callback.
 */
internal class FetchCustomerResponse(
    private val success: ((Loyalty) -> Unit)?,
    private val failure: ((Exception) -> Unit)?
) : (BaseCustomerResponseResult) -> Unit {

    override fun invoke(responseResult: BaseCustomerResponseResult) = LoyaltyRepository.run {
        // Token and loyalty must both be present; the token is stored and flagged as updated
        // before the success callback runs.
        if (safeLet(responseResult.token, responseResult.loyalty) { token, loyalty ->
                authToken = token
                hasUpdatedAuthToken = true
                pointsBalanceLiveData.value = loyalty.pointsBalance
                success?.invoke(loyalty)
            } == null) dataSource?.fetchCustomerException?.also { failure?.invoke(it) }
    }
}
