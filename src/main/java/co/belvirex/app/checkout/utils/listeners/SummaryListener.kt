/*
 * Callback for a tap on the order notes in the checkout summary.
 */
package co.belvirex.app.checkout.utils.listeners

interface SummaryListener {
    fun notesClicked()
}
