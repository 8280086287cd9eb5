/*
 * Receives the account menu option that a user tapped in AccountMenuAdapter.
 */
package co.belvirex.app.account.utils.listeners

import co.belvirex.app.account.utils.enums.AccountMenuOption

interface AccountMenuListener {
    fun onAccountMenuOptionClicked(accountMenuOption: AccountMenuOption)
}
