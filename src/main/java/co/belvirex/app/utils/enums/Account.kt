/*
 * Maps a settings string to a sign-in policy.
 */
package co.belvirex.app.utils.enums

/** Whether shoppers must, may or cannot sign in ("required", "optional", "disabled"). */
enum class Account {
    REQUIRED, OPTIONAL, DISABLED;

    companion object {
        /**
         * Case and surrounding spaces are ignored. "none" also means DISABLED, and null or any
         * unknown text falls back to OPTIONAL.
         */
        fun getAccount(value: String?): Account = when (value?.trim()?.lowercase()) {
            "required" -> REQUIRED
            "disabled", "none" -> DISABLED
            else -> OPTIONAL
        }
    }
}
