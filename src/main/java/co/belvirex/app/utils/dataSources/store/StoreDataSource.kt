/*
 * Base shipping-country check that accepts every country code, even null. Store subclasses
 * override it with their own rules.
 */
package co.belvirex.app.utils.dataSources.store

import co.belvirex.app.utils.pokos.ShippingFieldValidation

open class StoreDataSource {
    open fun validateShippingCountry(countryCode: String?): ShippingFieldValidation {
        return ShippingFieldValidation(true)
    }
}
