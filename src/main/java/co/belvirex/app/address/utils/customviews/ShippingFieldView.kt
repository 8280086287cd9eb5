/*
 * Input field that configures itself from a list of address field definitions: when its type is
 * present it shows that field's label as the hint, and otherwise it hides.
 */
package co.belvirex.app.address.utils.customviews

import android.content.Context
import android.util.AttributeSet
import co.belvirex.app.address.utils.enums.ShippingFieldType
import co.belvirex.app.address.utils.pokos.AddressField
import co.belvirex.app.utils.customviews.InputFieldView
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.visible

class ShippingFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InputFieldView(context, attrs, defStyleAttr) {

    fun update(fields: List<AddressField>, fieldType: ShippingFieldType) {
        // Only the first definition with a matching type is used.
        val field = fields.find { it.type == fieldType }
        if(field != null) {
            hint = field.label
            view?.visible()
        } else {
            view?.gone()
        }
    }
}
