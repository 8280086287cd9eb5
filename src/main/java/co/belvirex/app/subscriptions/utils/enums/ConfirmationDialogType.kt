/*
 * Lists each subscription action that needs confirmation, together with the string resources of
 * its dialog: an optional title, the message and the confirm-button text.
 */
package co.belvirex.app.subscriptions.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

/**
 * The actions on a subscription that ask for confirmation first, with the texts of their dialogs.
 */
enum class ConfirmationDialogType(
    @StringRes val titleRes: Int?,
    @StringRes val messageRes: Int,
    @StringRes val confirmationTextRes: Int
) {
    /**
     * titleRes is null only for SKIP and UNSKIP, so any code that builds the dialog must handle a
     * dialog with no title.
     */
    SKIP(null, R.string.skip_next_charge_message, R.string.skip_charge),
    UNSKIP(null, R.string.unskip_next_charge_message, R.string.unskip_charge),
    DEACTIVATE(R.string.deactivate_subscription, R.string.deactivate_subscription_message, R.string.deactivate),
    REACTIVATE(R.string.reactivate_subscription, R.string.reactivate_subscription_message, R.string.reactivate),
    LEAVE_UNSAVED(R.string.unsaved_changes, R.string.unsaved_changes_message, R.string.leave)
}
