// Stand-in for com.github.mukeshsolanki:country-picker-android (not served): pick callback.
package com.mukesh.countrypicker

fun interface OnCountryPickerListener {
    fun onSelectCountry(country: Country)
}
