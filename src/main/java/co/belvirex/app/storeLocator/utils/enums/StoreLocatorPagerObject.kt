/*
 * Defines the store locator pager pages, a list and a map, each with a title string and a factory
 * for a new fragment that carries showFavorite. Pager positions map to entries in declaration
 * order, and toFragmentList builds one fragment per entry in that same order.
 */
package co.belvirex.app.storeLocator.utils.enums

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import co.belvirex.app.R
import co.belvirex.app.storeLocator.modules.StoreLocatorListFragment
import co.belvirex.app.storeLocator.modules.StoreLocatorMapFragment

internal enum class StoreLocatorPagerObject(
        @StringRes val pageTitleRes: Int
) {
    LIST(R.string.list) { override fun getFragment(showFavorite: Boolean): StoreLocatorListFragment = StoreLocatorListFragment().apply { this.showFavorite = showFavorite} },
    MAP(R.string.map) { override fun getFragment(showFavorite: Boolean): StoreLocatorMapFragment = StoreLocatorMapFragment().apply { this.showFavorite = showFavorite} };

    companion object {
        /**
         * Returns null for any position outside 0 until valuesCount().
         */
        fun get(position: Int): StoreLocatorPagerObject? = values().getOrNull(position)

        fun valuesCount(): Int = values().size

        fun toFragmentList(showFavorite: Boolean): List<Fragment> {
            val list = ArrayList<Fragment>()

            for (obj in values()) {
                list.add(obj.getFragment(showFavorite))
            }

            return list
        }
    }

    abstract fun getFragment(showFavorite: Boolean): Fragment
}
