/*
 * Turns a bound mutable Boolean property into a (Boolean) -> Unit callback that assigns each
 * value.
 */
package co.belvirex.app.productdetails.modules.details

import kotlin.reflect.KMutableProperty0

internal class BooleanPropertySetter(private val property: KMutableProperty0<Boolean>) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        property.set(value)
    }
}
