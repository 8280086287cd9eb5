/*
 * Lists the menu entries with their title strings. SUBSCRIPTIONS and SUBSCRIPTIONS_WEB share one
 * title, so only the enum value tells them apart.
 */
package co.belvirex.app.account.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The entries of the account menu, each with its title.
 */
enum class AccountMenuOption(@StringRes val titleRes: Int) {
    ORDERS(R.string.my_orders),
    REFER_FRIEND(R.string.refer_friend),
    LOYALTY_REWARDS(R.string.my_rewards_all_caps),
    SUBSCRIPTIONS(R.string.my_subscriptions),
    SUBSCRIPTIONS_WEB(R.string.my_subscriptions)
}
