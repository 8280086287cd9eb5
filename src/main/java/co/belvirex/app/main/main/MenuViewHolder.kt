/*
 * Fills one menu row with its title, icon and theme colour and sends clicks on the row back to the
 * listener.
 */
package co.belvirex.app.main.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.MenuEntryClickListener
import co.belvirex.app.main.utils.extensions.imageResource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.setColor
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.item_menu.view.*

class MenuViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(entry: MenuEntry, listener: MenuEntryClickListener) {
        val menu = entry.settingsMenu

        with(menu) {
            // An explicit title is used as-is; only a string-resource title is upper-cased, and
            // only when the app settings enable it, defaulting to false when settings are missing.
            view.titleTextView.text = title ?: titleRes?.let {
                val menuText = view.context.getString(it)
                val uppercase = BelvirexConfiguration.getApp()?.settings?.isMenuUpperCase ?: false
                if (uppercase) {
                    menuText.toUpperCase()
                } else {
                    menuText
                }

            }
            imageResource?.let {
                view.iconImageView.setImageResource(it)
            } ?: view.iconImageView.setImageDrawable(null)
            // The configured third colour tints the icon, and it also colours the title when
            // getAsColor can parse it.
            BelvirexConfiguration.getColor3()?.let { colorUrl ->
                view.iconImageView.setColor(colorUrl)
                colorUrl.getAsColor()?.let {
                    view.titleTextView.setTextColor(it)
                }
            }
            view.setSafeOnClickListener {
                // The whole entry is passed on, not the adapter position, so the listener never
                // needs to look it up again.
                listener.onEntryClicked(entry)
            }
        }
    }
}
