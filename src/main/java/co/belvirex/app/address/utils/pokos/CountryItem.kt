package co.belvirex.app.address.utils.pokos

/**
 * A country of raw/countries with the address fields it asks for.
 */
data class CountryItem(
    val countryCode: String,
    val fields: List<AddressField>
)
