/*
 * Maps an action text from the settings to the enum.
 */
package co.belvirex.app.models.settings

/**
 * What tapping a dashboard block opens.
 */
enum class ActionEnum(val value: String) {
    COLLECTION("collection"),
    WEB_PAGE("webpage"),
    PRODUCT("product"),
    NONE("");

    companion object {
        /**
         * Matching ignores case and skips NONE, so null, "" and unknown text all fall back to
         * NONE; for example, "WebPage" gives WEB_PAGE.
         */
        fun fromValue(value: String?): ActionEnum =
            values().firstOrNull { it != NONE && it.value.equals(value, ignoreCase = true) } ?: NONE
    }
}
