/*
 * Pairs each empty-state kind with the integer a layout attribute uses and the image and texts to
 * show, and maps that integer back to a constant.
 */
package co.belvirex.app.utils.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * What an EmptyStateView shows; [value] is the layout attribute's value.
 */
enum class EmptyStateType(val value: Int, @DrawableRes val imgRes: Int, @StringRes val titleRes: Int?, @StringRes val messageRes: Int?) {
    SEARCH(1, R.drawable.ic_empty_search, R.string.empty_search_title, R.string.empty_search_message),
    COLLECTION(2, R.drawable.ic_warning, R.string.empty_collection_title, R.string.empty_collection_message),
    FAVORITES(3, R.drawable.ic_empty_favorites, R.string.empty_favorites_title, R.string.empty_favorites_message),
    /**
     * This entry has no message resource, so views must handle a null messageRes.
     */
    RECENTLY_VIEWED(4, R.drawable.ic_empty_recently_viewed, R.string.empty_recently_viewed_title, null),
    NOTIFICATIONS(5, R.drawable.ic_empty_notifications, R.string.empty_notifications_title, R.string.empty_notifications_message),
    REWARDS(6, R.drawable.ic_empty_rewards, R.string.empty_rewards_title, R.string.empty_rewards_message);

    companion object {
        /**
         * A linear search over the constants; an integer that matches none, such as 0, gives null.
         */
        fun from(value: Int): EmptyStateType? = values().firstOrNull { it.value == value }
    }
}
