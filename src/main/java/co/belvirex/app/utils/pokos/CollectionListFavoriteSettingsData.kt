/*
 * Two flags a collection list needs to decide on favourite icons.
 */
package co.belvirex.app.utils.pokos

data class CollectionListFavoriteSettingsData(val shouldShowFavoriteIcon: Boolean, val isAnonUser: Boolean)
