/*
 * Helpers for nullable arguments: a skipped block and a block that returns null both give null, so
 * callers cannot tell the two apart.
 */
package co.belvirex.app.utils.helpers

/** Runs [block] only when every argument is non-null. */
inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R?): R? =
    if (a != null && b != null) block(a, b) else null

inline fun <A : Any, B : Any, C : Any, R> safeLet(a: A?, b: B?, c: C?, block: (A, B, C) -> R?): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null
