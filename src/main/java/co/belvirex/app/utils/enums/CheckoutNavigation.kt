/*
 * A two-way choice, NATIVE or WEB, for how checkout is shown.
 */
package co.belvirex.app.utils.enums

enum class CheckoutNavigation { NATIVE, WEB }
