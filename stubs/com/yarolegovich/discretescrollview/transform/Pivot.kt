// Stand-in for com.yarolegovich:discrete-scrollview (not served): transformation pivots.
package com.yarolegovich.discretescrollview.transform

import android.view.View

class Pivot private constructor(private val axis: Int, private val place: Int) {

    fun setOn(view: View) {
        when (axis) {
            AXIS_X -> view.pivotX = when (place) {
                PLACE_START -> 0f
                PLACE_END -> view.width.toFloat()
                else -> view.width / 2f
            }
            else -> view.pivotY = when (place) {
                PLACE_START -> 0f
                PLACE_END -> view.height.toFloat()
                else -> view.height / 2f
            }
        }
    }

    enum class X(private val place: Int) {
        LEFT(PLACE_START), CENTER(PLACE_CENTER), RIGHT(PLACE_END);

        fun create() = Pivot(AXIS_X, place)
    }

    enum class Y(private val place: Int) {
        TOP(PLACE_START), CENTER(PLACE_CENTER), BOTTOM(PLACE_END);

        fun create() = Pivot(AXIS_Y, place)
    }

    private companion object {
        const val AXIS_X = 0
        const val AXIS_Y = 1
        const val PLACE_START = 0
        const val PLACE_CENTER = 1
        const val PLACE_END = 2
    }
}
