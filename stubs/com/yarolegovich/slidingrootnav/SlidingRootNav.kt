// Stand-in for com.yarolegovich:sliding-root-nav (not served): the SlidingRootNav interface.
package com.yarolegovich.slidingrootnav

interface SlidingRootNav {
    fun isMenuOpened(): Boolean

    fun openMenu()

    fun openMenu(animated: Boolean)

    fun closeMenu()

    fun closeMenu(animated: Boolean)
}
