// Part of the stand-in for the Shopify Storefront API server (not reachable here): the search syntax of the
// `query` argument of products / collections. Terms are words, "quoted phrases" or field:value (field:>value,
// field:<=value, value* for a prefix); they combine with AND (also implicit between terms), OR, NOT / a leading -,
// and parentheses. AND binds tighter than OR. A term with nothing after the colon, or an empty group, puts no
// condition.
package com.shopify.buy3.server

internal class SearchQuery private constructor(private val root: Node?) {

    /** [fieldMatch] answers one field:value term (op is "", ">", ">=", "<" or "<="); [textMatch] a bare word. */
    fun <T> matches(item: T, fieldMatch: (T, String, String, String) -> Boolean, textMatch: (T, String) -> Boolean): Boolean =
        root?.eval(item, fieldMatch, textMatch) ?: true

    private sealed class Node {
        abstract fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean): Boolean

        class And(val parts: List<Node>) : Node() {
            override fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean) = parts.all { it.eval(item, f, t) }
        }

        class Or(val parts: List<Node>) : Node() {
            override fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean) = parts.any { it.eval(item, f, t) }
        }

        class Not(val part: Node) : Node() {
            override fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean) = !part.eval(item, f, t)
        }

        class Field(val name: String, val op: String, val value: String) : Node() {
            override fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean) = f(item, name, op, value)
        }

        class Text(val value: String) : Node() {
            override fun <T> eval(item: T, f: (T, String, String, String) -> Boolean, t: (T, String) -> Boolean) = t(item, value)
        }
    }

    private class Parser(text: String) {
        private val tokens = tokenize(text)
        private var pos = 0

        fun parse(): Node? {
            val node = parseOr()
            // Unbalanced ")" or trailing tokens: read on, as a lenient server would.
            while (pos < tokens.size) {
                pos++
                val more = parseOr() ?: continue
                return listOfNotNull(node, more).let { if (it.size == 1) it[0] else Node.And(it) }
            }
            return node
        }

        private fun peek() = tokens.getOrNull(pos)

        private fun parseOr(): Node? {
            val parts = mutableListOf<Node>()
            parseAnd()?.let { parts += it }
            while (peek() == "OR") {
                pos++
                parseAnd()?.let { parts += it }
            }
            return when (parts.size) {
                0 -> null
                1 -> parts[0]
                else -> Node.Or(parts)
            }
        }

        private fun parseAnd(): Node? {
            val parts = mutableListOf<Node>()
            while (true) {
                val tok = peek() ?: break
                if (tok == "OR" || tok == ")") break
                if (tok == "AND") {
                    pos++
                    continue
                }
                parseNot()?.let { parts += it }
            }
            return when (parts.size) {
                0 -> null
                1 -> parts[0]
                else -> Node.And(parts)
            }
        }

        private fun parseNot(): Node? {
            val tok = peek() ?: return null
            if (tok == "NOT") {
                pos++
                return parseNot()?.let { Node.Not(it) }
            }
            if (tok.length > 1 && tok.startsWith("-") && tok != "-") {
                pos++
                return term(tok.substring(1))?.let { Node.Not(it) }
            }
            if (tok == "(") {
                pos++
                val inner = parseOr()
                if (peek() == ")") pos++
                return inner
            }
            pos++
            return term(tok)
        }

        private fun term(tok: String): Node? {
            val colon = tok.indexOf(':')
            if (tok.startsWith("\"")) return unquote(tok).takeIf { it.isNotBlank() }?.let { Node.Text(it) }
            if (colon <= 0) return tok.takeIf { it.isNotBlank() }?.let { Node.Text(it) }
            val name = tok.substring(0, colon).lowercase()
            var value = tok.substring(colon + 1)
            var op = ""
            for (o in listOf(">=", "<=", ">", "<")) {
                if (value.startsWith(o)) {
                    op = o
                    value = value.substring(o.length)
                    break
                }
            }
            value = unquote(value)
            return if (value.isBlank()) null else Node.Field(name, op, value)
        }

        private fun unquote(s: String) = if (s.length >= 2 && s.startsWith("\"") && s.endsWith("\"")) s.substring(1, s.length - 1) else s.trim('"')

        companion object {
            fun tokenize(text: String): List<String> {
                val out = mutableListOf<String>()
                var i = 0
                while (i < text.length) {
                    val c = text[i]
                    when {
                        c.isWhitespace() -> i++
                        c == '(' || c == ')' -> {
                            out += c.toString()
                            i++
                        }
                        else -> {
                            val sb = StringBuilder()
                            var quoted = false
                            while (i < text.length) {
                                val ch = text[i]
                                if (ch == '"') quoted = !quoted
                                else if (!quoted && (ch.isWhitespace() || ch == '(' || ch == ')')) break
                                sb.append(ch)
                                i++
                            }
                            out += sb.toString()
                        }
                    }
                }
                return out
            }
        }
    }

    companion object {
        fun parse(text: String?): SearchQuery = SearchQuery(if (text.isNullOrBlank()) null else Parser(text).parse())

        /** Whether [value] (a term, "x*" for a prefix) matches the whole [text] or one of its words, ignoring case. */
        fun textMatches(text: String?, value: String): Boolean {
            if (text == null) return false
            val v = value.lowercase()
            val t = text.lowercase()
            val words = t.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
            return if (v.endsWith("*")) {
                val p = v.dropLast(1)
                t.startsWith(p) || words.any { it.startsWith(p) }
            } else {
                t == v || words.contains(v) || (v.contains(' ') && t.contains(v))
            }
        }

        /** Compares [actual] with [value] by [op] ("" = equal), as numbers when both are numbers, else as text. */
        fun compare(actual: String?, op: String, value: String): Boolean {
            if (actual == null) return false
            val a = actual.toBigDecimalOrNull()
            val b = value.toBigDecimalOrNull()
            val c = if (a != null && b != null) a.compareTo(b) else actual.compareTo(value, ignoreCase = true)
            return when (op) {
                ">" -> c > 0
                ">=" -> c >= 0
                "<" -> c < 0
                "<=" -> c <= 0
                else -> c == 0
            }
        }
    }
}
