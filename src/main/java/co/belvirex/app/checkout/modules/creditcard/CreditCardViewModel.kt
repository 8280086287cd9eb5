/*
 * Turns card data from the entry form or a card.io scan into the app's CreditCard model. A valid
 * form entry is stored in the checkout repository, named after the current shipping address, and a
 * finish event is posted. An invalid entry posts an error string resource instead. A scan is
 * posted as live data so the screen can prefill its form.
 */
package co.belvirex.app.checkout.modules.creditcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CreditCard
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface

class CreditCardViewModel(
    private val checkoutRepository: CheckoutRepositoryInterface = CheckoutRepository
) : ViewModel() {

    val creditCardLiveData = MutableLiveData<CreditCard>()

    val errorLiveEvent = SingleLiveEvent<Int>()
    val finishLiveEvent = SingleLiveEvent<Unit>()

    private fun getShippingAddress(): CheckoutAddress? {
        return checkoutRepository.shippingAddressLiveData.value
    }

    /**
     * The name is read from the shipping address's current value. With no address set, both first
     * and last name become empty strings rather than null.
     */
    private fun getFirstName(): String {
        return getShippingAddress()?.firstName.orEmpty()
    }

    private fun getLastName(): String {
        return getShippingAddress()?.lastName.orEmpty()
    }

    fun addCreditCard(
        creditCard: com.devmarvel.creditcardentry.library.CreditCard,
        isValid: Boolean
    ) {
        if (isValid) {
            creditCard.run {

                val creditCard = CreditCard(
                    expMonth = expMonth,
                    expYear = expYear,
                    cvv = securityCode,
                    cardNumber = cardNumber,
                    firstName = getFirstName(),
                    lastName = getLastName(),
                    resourceId = cardType.frontResource
                )

                checkoutRepository.updateCreditCard(creditCard)
                // The finish event is posted only after updateCreditCard has been called, so the
                // screen closes after the card is handed to the repository.
                finishLiveEvent.postCall()
            }
        } else {

            // A non-blank number that failed validation gets the invalid-card message. A null,
            // empty or whitespace-only number gets the empty-card message.
            val errorRes = if (creditCard.cardNumber.orEmpty().isNotBlank()) {
                R.string.invalid_card_error
            } else {
                R.string.empty_card_error
            }

            errorLiveEvent.postValue(errorRes)
        }
    }

    fun creditCardScanned(creditCard: io.card.payment.CreditCard?) {
        creditCard?.run {

            val creditCardData = CreditCard(
                expMonth = expiryMonth,
                expYear = expiryYear,
                cvv = cvv,
                cardNumber = cardNumber
            )

            creditCardLiveData.postValue(creditCardData)
        }
    }
}
