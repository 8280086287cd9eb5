/*
 * Kinds of screen that ViewType maps menu destinations to.
 */
package co.belvirex.app.main.utils.enums

enum class FragmentType {
    DASHBOARD, DEFAULT, ACCOUNT
}
