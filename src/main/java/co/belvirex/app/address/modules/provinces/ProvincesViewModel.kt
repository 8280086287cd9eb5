/*
 * Holds the picker's province list. The full list is stored sorted, each search publishes a
 * filtered view of it, and the clicked name goes to its own LiveData.
 */
package co.belvirex.app.address.modules.provinces

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

class ProvincesViewModel : ViewModel() {

    val provincesLiveData = MutableLiveData<List<String>>()
    val provinceSelectedLiveData = MutableLiveData<String>()

    private var provinces = emptyList<String>()

    fun setProvinces(provinces: Array<String>) {
        // Natural String order, e.g. [Ontario, Alberta] becomes [Alberta, Ontario]; filtering
        // keeps this order.
        this.provinces = provinces.toList().sorted()
        provincesLiveData.value = this.provinces
    }

    fun onProvinceClicked(province: String) {
        provinceSelectedLiveData.value = province
    }

    fun onSearchChanged(searchText: String) {
        // Case-insensitive substring match against the full list, not the last result, so deleting
        // characters widens it again. For example, "al" matches Alberta, and an empty search
        // matches every name.
        provincesLiveData.value = provinces.filter { province ->
            province.toLowerCase(Locale.getDefault()).contains(searchText.toLowerCase(Locale.getDefault()))
        }
    }
}
