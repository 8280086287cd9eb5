/*
 * Null defaults for Booleans and numbers, plus BigDecimal checks and currency text from
 * CurrencyHelper.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.helpers.CurrencyHelper
import java.math.BigDecimal

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Float?.orZero(): Float = this ?: 0f

fun Double?.orZero(): Double = this ?: 0.0

/**
 * BigDecimal.ZERO has scale 0, so it prints "0", not "0.00".
 */
fun BigDecimal?.orZero(): BigDecimal = this ?: BigDecimal.ZERO

/**
 * The same as comparing with null, in call form.
 */
fun Any?.isNotNull(): Boolean = this != null

/** True for any scale of zero (0, 0.00). */
fun BigDecimal.isZero(): Boolean = signum() == 0

/** False when this is null. */
fun BigDecimal?.isGreaterThan(other: BigDecimal): Boolean = this != null && this > other

/** The amount in the shop's currency, e.g. "$12.50"; blank for null. */
fun BigDecimal?.getAsCurrency(): String = CurrencyHelper.getAsCurrency(this)
