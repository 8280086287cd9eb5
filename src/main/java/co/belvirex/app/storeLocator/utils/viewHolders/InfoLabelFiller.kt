package co.belvirex.app.storeLocator.utils.viewHolders

import android.widget.TextView
import co.belvirex.app.utils.extensions.removeFirstOrNull
import co.belvirex.app.utils.extensions.visible

// Puts the text into the next free label and takes that label out of the list
internal class InfoLabelFiller(private val infoLabels: ArrayList<TextView>) : (CharSequence) -> Unit {
    /**
     * With no label left, the text is dropped.
     */
    override fun invoke(notBlankInfo: CharSequence) {
        infoLabels.removeFirstOrNull()?.run {
            text = notBlankInfo
            visible()
        }
    }
}
