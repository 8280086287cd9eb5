/*
 * Holds one address that Gson maps to and from snake_case JSON and that is Serializable. Its
 * computed properties format the address for display: fullName, a one-line address and the
 * multi-line readableAddress. toMailingAddress turns it into the Storefront input and calls
 * safeCountryCode to find a code from the country name when none is stored. from builds one from a
 * Storefront customer.
 */
package co.belvirex.app.models.checkout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

import java.io.Serializable
import java.util.Locale

/**
 * Address used by the checkout (shipping and billing) and by Recharge (subscription addresses).
 */
data class CheckoutAddress(
    @SerializedName("id")
    @Expose
    var id: Int? = null,
    @SerializedName("customer_id")
    @Expose
    var customerId: Int? = null,
    @SerializedName("email")
    @Expose
    var email: String? = null,
    @SerializedName("first_name")
    @Expose
    var firstName: String? = null,
    @SerializedName("last_name")
    @Expose
    var lastName: String? = null,
    @SerializedName("address1")
    @Expose
    var street: String = "",
    @SerializedName("address2")
    @Expose
    var unit: String = "",
    @SerializedName("city")
    @Expose
    var city: String? = null,
    @SerializedName("province")
    @Expose
    var state: String? = null,
    @SerializedName("country_code")
    @Expose
    var countryCode: String? = null,
    @SerializedName("country")
    @Expose
    var countryName: String? = null,
    @SerializedName("zip")
    @Expose
    var zipcode: String? = null,
    @SerializedName("phone")
    @Expose
    var phone: String? = null
) : Serializable {

    /**
     * Joins the non-null names with a space: first "Ann" and last null gives "Ann", and both null
     * gives "". Blank names are kept, so an empty first name gives " Lee".
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")

    /**
     * Street and unit on one line, e.g. for analytics.
     */
    val address: String
        get() = listOf(street, unit).filter { it.isNotBlank() }.joinToString(" ")

    /**
     * Street, unit, then "city, state zip" and the country, one part a line; empty parts are skipped.
     */
    val readableAddress: String
        get() = listOf(
            street,
            unit,
            listOfNotNull(city, listOfNotNull(state, zipcode).filter { it.isNotBlank() }.joinToString(" "))
                .filter { it.isNotBlank() }.joinToString(", "),
            countryName ?: countryCode ?: ""
        ).filter { it.isNotBlank() }.joinToString("\n")

    /**
     * The ISO country code, or the code whose country name matches countryName when no code is set.
     */
    fun safeCountryCode(): String? {
        // A non-blank code is returned as is, without checking that it is a real ISO code.
        countryCode?.takeIf { it.isNotBlank() }?.let { return it }
        // With no code and a blank or missing name there is nothing to look up, so the result is
        // null.
        val name = countryName?.takeIf { it.isNotBlank() } ?: return null
        // Scans the two-letter ISO codes and compares the name, ignoring case, first with the
        // English country name and then with the name in the device locale. For example "germany"
        // finds DE, and so does "Deutschland" on a German device. The first match wins, and no
        // match gives null.
        return Locale.getISOCountries().firstOrNull { code ->
            Locale("", code).getDisplayCountry(Locale.ENGLISH).equals(name, ignoreCase = true) ||
                Locale("", code).displayCountry.equals(name, ignoreCase = true)
        }
    }

    /**
     * The country is the resolved code when one is found, otherwise the raw name, which may be
     * null. Street and unit are passed as empty strings when they are not set.
     */
    fun toMailingAddress(): Storefront.MailingAddressInput = Storefront.MailingAddressInput()
        .setFirstName(firstName)
        .setLastName(lastName)
        .setAddress1(street)
        .setAddress2(unit)
        .setCity(city)
        .setProvince(state)
        .setCountry(safeCountryCode() ?: countryName)
        .setZip(zipcode)
        .setPhone(phone)

    companion object {
        /**
         * The customer's first saved address, with the customer's email, name and phone where the
         * address has none.
         */
        fun from(customer: Storefront.Customer): CheckoutAddress {
            // Only the first saved address is used. A customer with none still gets an address,
            // with empty street and unit, null place fields, and the customer's own name and
            // phone.
            val address = customer.addresses?.edges?.firstOrNull()?.node
            return CheckoutAddress().apply {
                email = customer.email
                // The customer's name is used only when the address name is null; an empty address
                // name is kept.
                firstName = address?.firstName ?: customer.firstName
                lastName = address?.lastName ?: customer.lastName
                // Street and unit are non-null in this class, so a missing line becomes "".
                street = address?.address1 ?: ""
                unit = address?.address2 ?: ""
                city = address?.city
                state = address?.province
                countryCode = address?.countryCode
                countryName = address?.country
                zipcode = address?.zip
                // The phone falls back to the customer's only when the address phone is null, not
                // when it is blank.
                phone = address?.phone ?: customer.phone
            }
        }
    }
}
