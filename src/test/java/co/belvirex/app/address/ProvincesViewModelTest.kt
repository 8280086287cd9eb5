/*
 * Checks that the provinces view model sorts the list it is given and that each search filters
 * that whole sorted list again rather than the previous result.
 */
package co.belvirex.app.address

import co.belvirex.app.address.modules.provinces.ProvincesViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProvincesViewModelTest {

    @Test
    fun searchFiltersTheFullSortedListEachTime() {
        val viewModel = ProvincesViewModel()
        viewModel.setProvinces(arrayOf("Quebec", "Alberta", "Ontario", "Nova Scotia"))
        assertEquals(listOf("Alberta", "Nova Scotia", "Ontario", "Quebec"), viewModel.provincesLiveData.value)

        viewModel.onSearchChanged("ON")
        assertEquals(listOf("Ontario"), viewModel.provincesLiveData.value)
        // "a" after "ON" gives three matches, which could not come from the single Ontario left by
        // the previous search.
        viewModel.onSearchChanged("a")
        assertEquals(listOf("Alberta", "Nova Scotia", "Ontario"), viewModel.provincesLiveData.value)
        viewModel.onSearchChanged("")
        assertEquals(4, viewModel.provincesLiveData.value!!.size)
    }
}
