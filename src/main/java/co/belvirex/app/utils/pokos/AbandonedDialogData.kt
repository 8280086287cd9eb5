/*
 * Abandoned-cart dialog content: title and button resources plus product image URLs.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

data class AbandonedDialogData(@StringRes val titleRes: Int, @StringRes val buttonTextRes: Int, val itemsUrls: List<String>)
