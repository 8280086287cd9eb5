// Stand-in for com.yarolegovich:discrete-scrollview (not served): item transformer interface.
package com.yarolegovich.discretescrollview.transform

import android.view.View

interface DiscreteScrollItemTransformer {
    /** position is -1 one item left of the centre, 0 centred, 1 one item right. */
    fun transformItem(item: View, position: Float)
}
