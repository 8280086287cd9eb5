// Stand-in for com.github.mukeshsolanki:country-picker-android (not served): a country by ISO
// code and name.
package com.mukesh.countrypicker

/**
 * Has only code and name here, while the library's Country also carries a dial code and a flag.
 */
data class Country(val code: String, val name: String)
