// Stand-in for com.yarolegovich:sliding-root-nav (not served): DragStateListener.
package com.yarolegovich.slidingrootnav.callback

interface DragStateListener {
    fun onDragStart()

    fun onDragEnd(isMenuOpened: Boolean)
}
