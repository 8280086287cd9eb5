/*
 * Result of validating one shipping field, with an error resource when invalid.
 */
package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

data class ShippingFieldValidation(val isValid: Boolean, @StringRes val errorMessageRes: Int? = null)
