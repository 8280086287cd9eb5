/*
 * Receives the province that a user chose in the picker.
 */
package co.belvirex.app.address.utils.listeners

interface ProvincePickerListener {
    fun onProvinceSelected(province: String)
}
