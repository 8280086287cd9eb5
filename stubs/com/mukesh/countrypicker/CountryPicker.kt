// Stand-in for com.github.mukeshsolanki:country-picker-android (not served): the countries the
// platform knows (ISO codes and their names in the device language), shown in a searchable list
// dialog; the pick goes to the listener.
package com.mukesh.countrypicker

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import java.util.Locale

class CountryPicker private constructor(
    private val listener: OnCountryPickerListener?,
    sortBy: Int
) {

    val countries: List<Country> = Locale.getISOCountries()
        .map { Country(it, Locale("", it).displayCountry) }
        .let { list -> if (sortBy == SORT_BY_ISO) list.sortedBy { it.code } else list.sortedBy { it.name } }

    /** The country of an ISO code; an unknown code gives a country named by its code. */
    fun getCountryByISO(code: String): Country =
        countries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: Country(code.uppercase(Locale.ROOT), code)

    fun showDialog(activity: Activity) {
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, countries.map { it.name }.toMutableList())
        var shown = countries
        val search = EditText(activity).apply { hint = "Search" }
        val list = ListView(activity).apply { this.adapter = adapter }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(list)
        }
        val dialog = AlertDialog.Builder(activity).setView(content).setNegativeButton(android.R.string.cancel, null).create()
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty().trim()
                shown = countries.filter { it.name.contains(query, ignoreCase = true) || it.code.equals(query, ignoreCase = true) }
                adapter.clear()
                adapter.addAll(shown.map { it.name })
            }
        })
        list.setOnItemClickListener { _, _, position, _ ->
            shown.getOrNull(position)?.let { listener?.onSelectCountry(it) }
            dialog.dismiss()
        }
        dialog.show()
    }

    class Builder {
        private var listener: OnCountryPickerListener? = null
        private var sortBy = SORT_BY_NONE

        /**
         * This stub ignores the activity, unlike the library, which keeps it as the picker's
         * context; showDialog uses the activity it is given.
         */
        fun with(activity: Activity) = this

        /**
         * This stub ignores the theme, so the dialog always has the plain AlertDialog look; the
         * library styles its picker by THEME_OLD or THEME_NEW.
         */
        fun theme(theme: Int) = this

        fun listener(listener: OnCountryPickerListener) = apply { this.listener = listener }

        fun sortBy(sortBy: Int) = apply { this.sortBy = sortBy }

        fun build() = CountryPicker(listener, sortBy)
    }

    companion object {
        const val SORT_BY_NONE = 0
        const val SORT_BY_NAME = 1
        const val SORT_BY_ISO = 2
        const val THEME_OLD = 1
        const val THEME_NEW = 2
    }
}
