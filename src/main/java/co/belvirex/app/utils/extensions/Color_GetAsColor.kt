package co.belvirex.app.utils.extensions

/**
 * Function form of [asColor].
 */
fun String.getAsColor(): Int? = parseHexColor(this)
