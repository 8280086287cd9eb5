/*
 * Holds nullable appearance values for colours, logo size and image, cart icon and menu
 * background.
 */
package co.belvirex.app.main.main

data class MainConfig(
    val color1: Int?,
    val color2: String?,
    val color3: String?,
    val logoSize: Int?,
    val mainLogo: String?,
    val cartIcon: Int?,
    val menuBg: String?
)
