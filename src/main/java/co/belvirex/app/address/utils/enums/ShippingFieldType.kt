/*
 * The kinds of input an address form can be built from, one value per field.
 */
package co.belvirex.app.address.utils.enums

/**
 * Address form fields a country can ask for (raw/countries "type").
 */
enum class ShippingFieldType {
    FIRST_ADDRESS,
    SECOND_ADDRESS,
    CITY,
    ZIP,
    PROVINCE
}
