/*
 * Feeds the store locator's view pager. The tab fragments are built once, at construction, from
 * StoreLocatorPagerObject with the favourite flag, and the pager asks for them by position. The
 * page count and the titles come from that same object, so the count must never exceed the number
 * of fragments it builds, or getItem goes out of range.
 */
package co.belvirex.app.storeLocator.utils.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import co.belvirex.app.storeLocator.utils.enums.StoreLocatorPagerObject

/**
 * The List and Map tabs of the store locator; in favourite mode their rows and markers toggle the
 * favourite store instead of choosing a pick-up store.
 */
class StoreLocatorPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    showFavorite: Boolean
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: List<Fragment> = StoreLocatorPagerObject.toFragmentList(showFavorite)

    override fun getCount(): Int = StoreLocatorPagerObject.valuesCount()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? =
        StoreLocatorPagerObject.get(position)?.let { context.getString(it.pageTitleRes) }
}
