/*
 * Receives the province text of a tapped row in the provinces list.
 */
package co.belvirex.app.address.utils.listeners

interface ProvinceClickListener {
    fun onProvinceClicked(province: String)
}
