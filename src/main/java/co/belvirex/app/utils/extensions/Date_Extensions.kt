/*
 * Writes and reads dates in one fixed text format and measures time elapsed until now. The format
 * is STORED_DATE_FORMAT in Locale.US, so a string made by asString parses back with getAsDatetime.
 */
package co.belvirex.app.utils.extensions

import android.content.Context
import android.text.format.DateUtils
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The one format dates are stored in, read back by [getAsDatetime]. */
private const val STORED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"

/**
 * Joda's Z writes the offset without a colon, such as "+0000", which the SimpleDateFormat Z in
 * getAsDatetime reads back.
 */
val DateTime.asString: String
    get() = DateTimeFormat.forPattern(STORED_DATE_FORMAT).withLocale(Locale.US).print(this)

fun String.getAsDatetime(): Date? = try {
    // A new SimpleDateFormat is made on every call, so no formatter is shared between threads.
    SimpleDateFormat(STORED_DATE_FORMAT, Locale.US).parse(this)
} catch (e: ParseException) {
    // Text whose beginning does not match the format gives null instead of throwing.
    null
}

/**
 * The instant is kept, and the DateTime uses the default time zone.
 */
fun Date.toDateTime(): DateTime = DateTime(time)

/** Whole days from this time to now. */
fun DateTime.elapsedDays(): Int? = Days.daysBetween(this, DateTime.now()).days

/** "5 minutes ago" style text. */
fun DateTime.elapsedTime(context: Context): String? =
    DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
