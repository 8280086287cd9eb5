/*
 * Sends the note for the given checkout and stores the returned checkout in CheckoutRepository. It
 * then passes that checkout to success when one was given.
 */
package co.belvirex.app.utils.repositories.checkout

import co.belvirex.app.models.checkout.Checkout

internal class UpdateCheckoutNoteCallback(
    private val note: String,
    private val success: ((Checkout) -> Unit)?,
    private val failure: (Exception) -> Unit
) : (Checkout) -> Unit {

    override fun invoke(checkout: Checkout) {
        CheckoutRepository.checkoutDataSource.updateCheckoutNote(checkout.id, note, {
            CheckoutRepository.checkout = it
            success?.invoke(it)
        }, failure)
    }
}
