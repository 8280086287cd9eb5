/*
 * Small list helpers for editing at either end, filtering charges and joining strings for
 * analytics.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.models.recharge.Charge

fun <T> MutableList<T>.addAsFirst(item: T) = add(0, item)

/**
 * Throws IndexOutOfBoundsException on an empty list, since lastIndex is then -1.
 */
fun <T> MutableList<T>.removeLast(): T = removeAt(lastIndex)

/**
 * Unlike removeLast, an empty list returns null instead of throwing.
 */
fun <T> MutableList<T>.removeFirstOrNull(): T? = if (isEmpty()) null else removeAt(0)

/** The charges of the subscription with the given id. */
fun List<Charge>.filterBySubscriptionId(id: Int?): List<Charge> = filter { id != null && it.subscriptionId == id }

/** Items joined as "a, b, c" for analytics attributes. */
fun List<String>.joinToLogString(): String = joinToString(", ")

/** Texts quoted and joined as "\"a\", \"b\"" for analytics attributes. */
fun List<String>.joinStringToLogString(): String = joinToString(", ") { "\"$it\"" }

/**
 * True when at least one of values is in the list; an empty array gives false.
 */
fun List<String>.containsAny(values: Array<String>): Boolean = values.any { it in this }

/**
 * Exact, case-sensitive membership, the same as contains.
 */
fun List<String>.equalsToAny(value: String): Boolean = contains(value)
