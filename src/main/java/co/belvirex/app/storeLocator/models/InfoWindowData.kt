/*
 * Carries a nullable address and a nullable favourited flag together as one value.
 */
package co.belvirex.app.storeLocator.models

data class InfoWindowData(val address: String?, val isFavorited: Boolean?)
