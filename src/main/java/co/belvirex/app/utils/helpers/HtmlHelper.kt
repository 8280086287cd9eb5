package co.belvirex.app.utils.helpers

object HtmlHelper {
    /** The url with an http scheme raised to https; other urls come back as they are. */
    fun createSecureHtml(url: String?): String {
        val value = url.orEmpty().trim()
        return if (value.startsWith("http://", ignoreCase = true)) "https://" + value.substring(7) else value
    }
}
