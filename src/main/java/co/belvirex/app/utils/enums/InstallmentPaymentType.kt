/*
 * Each provider carries a lowercase name string and holds nothing else.
 */
package co.belvirex.app.utils.enums

/** Installment providers by the name the settings give them. */
enum class InstallmentPaymentType(val paymentName: String) {
    QUADPAY("quadpay"),
    AFTERPAY("afterpay"),
    AFFIRM("affirm"),
    KLARNA("klarna"),
    SEZZLE("sezzle")
}
