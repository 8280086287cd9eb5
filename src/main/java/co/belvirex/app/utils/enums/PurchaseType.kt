/*
 * Says whether a purchase is bought once or taken as a subscription.
 */
package co.belvirex.app.utils.enums

enum class PurchaseType { ONE_TIME, SUBSCRIPTION }
