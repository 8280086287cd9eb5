package co.belvirex.app.main.utils.pokos

import androidx.annotation.DrawableRes

/**
 * A dashboard tab shown with an icon and a title.
 */
data class TabWithIcon(@DrawableRes val tabIconRes: Int, val tabTitle: String)
