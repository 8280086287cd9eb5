package co.belvirex.app.subscriptions.utils.pokos

/**
 * The frequencies to pick from and the index of the current one.
 */
data class FrequencyDialogData(val selectedFrequencyIndex: Int, val frequencies: List<Frequency>)
