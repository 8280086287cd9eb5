/*
 * Supplies one DashboardTabFragment per MultiBlock, built from the block's name, which also serves
 * as the page title. Setting multiBlocks notifies the pager. Because getItemPosition returns
 * POSITION_NONE, every page is dropped and rebuilt on each update, even when the count stays the
 * same.
 */
package co.belvirex.app.main.dashboard

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import co.belvirex.app.models.settings.MultiBlock

class DashboardPagerAdapter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    var multiBlocks: List<MultiBlock> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): DashboardTabFragment {
        // If the position is past the end of the list, the fragment is built with a null name.
        val multiBlock = multiBlocks.getOrNull(position)
        return DashboardTabFragment.newInstance(multiBlock?.name)
    }

    override fun getCount() = multiBlocks.size

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? =
        multiBlocks.getOrNull(position)?.name
}
