/*
 * Describes one address form field. An option's code and label can each be null, so readers must
 * handle missing values.
 */
package co.belvirex.app.address.utils.pokos

import co.belvirex.app.address.utils.enums.ShippingFieldType

/**
 * One field of a country's address form; options list the provinces of a PROVINCE field.
 */
data class AddressField(
    val type: ShippingFieldType,
    val label: String?,
    val options: List<Option>?
) {
    data class Option(val code: String?, val label: String?)
}
