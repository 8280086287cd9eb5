/*
 * Null-tolerant string checks, text cleanup such as dash splitting and capitalising, and HTML,
 * URL, base64 and stream conversions. Most receivers may be null, in which case the checks return
 * false and the actions do nothing.
 */
package co.belvirex.app.utils.extensions

import android.text.Spanned
import android.util.Base64
import androidx.core.text.HtmlCompat
import co.belvirex.app.utils.helpers.RawIdHelper
import java.io.InputStream

/**
 * A null receiver or no values gives false; an empty value matches any non-null string.
 */
fun String?.containsAny(vararg values: String, ignoreCase: Boolean = false): Boolean =
    this != null && values.any { contains(it, ignoreCase) }

/**
 * The match is exact and case-sensitive.
 */
fun String?.equalsToAny(vararg values: String): Boolean = this != null && this in values

fun String?.doIfNotBlank(action: (String) -> Unit) {
    // After the blank check the receiver is smart-cast, so action gets a non-null String.
    if (!isNullOrBlank()) action(this)
}

fun CharSequence?.doIfNotNullOrBlank(action: (CharSequence) -> Unit) {
    if (!isNullOrBlank()) action(this)
}

/** The non-blank values joined with [separator]. */
fun String.Companion.joinIfNotNullOrBlank(values: Array<String?>, separator: String): String =
    values.filterNot { it.isNullOrBlank() }.joinToString(separator)

/**
 * Blank text comes back as it is; "  " stays "  ".
 */
fun String.transformIfNotBlank(transform: (String) -> String): String = if (isNotBlank()) transform(this) else this

/**
 * "hELLO wORLD" becomes "Hello World"; a run of spaces gives empty words, so the spacing is kept.
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { word -> word.lowercase().replaceFirstChar { it.uppercase() } }

/**
 * Legacy mode separates block elements such as paragraphs with blank lines.
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun Spanned?.orBlank(): CharSequence = this ?: ""

/**
 * The query and fragment are dropped first, so "a/file.PDF?x=1" counts as a PDF.
 */
fun String.isPdfUrl(): Boolean = substringBefore("?").substringBefore("#").endsWith(".pdf", ignoreCase = true)

/** The trimmed text before the first "-", or null when that is blank. */
fun String.getFirstItemFromSplittedString(): String? = split("-").firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }

/** The trimmed text before the first "-" (all of it without a dash). */
fun String.getTextBeforeDash(): String = substringBefore("-").trim()

/** The trimmed text after the first "-"; null without a dash. */
fun String.getTextAfterDash(): String? = if (contains("-")) substringAfter("-").trim() else null

/** The style part of a SKU: the text before its first "-"; null for a blank one. */
fun String.getStyleCodeFromSku(): String? = substringBefore("-").trim().takeIf { it.isNotEmpty() }

/** Drops a leading "Women's " or "Men's " (any case). */
fun String.removeGenderPrefix(): String =
    replaceFirst(Regex("^\\s*(women's|womens|men's|mens)\\s+", RegexOption.IGNORE_CASE), "")

/** Drops what follows a " | " in the title. */
fun String.kirillCustomTitle(): String = substringBefore(" | ").trim()

/** Base64 of the UTF-8 bytes, without line breaks by default. */
fun String.asBase64(flags: Int = Base64.NO_WRAP): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), flags)

/** The decoded text; a value that is not base64 comes back unchanged. */
val String.fromBase64: String
    get() = try {
        // Base64.decode throws IllegalArgumentException on bad input, and the catch below returns
        // the text unchanged.
        String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        this
    }

/** Raw product id to the base64 Product GID. */
fun String.getAsFullProductId(): String = RawIdHelper.toProductId(this)

/**
 * Reads the whole stream into memory as UTF-8 and closes it.
 */
fun InputStream.toJSONString(): String = bufferedReader(Charsets.UTF_8).use { it.readText() }
