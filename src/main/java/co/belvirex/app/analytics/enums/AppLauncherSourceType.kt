/*
 * Launch sources, each with the fixed name sent as its analytics value.
 */
package co.belvirex.app.analytics.enums

/**
 * How the app was opened; value is the source name the analytics back ends receive.
 */
enum class AppLauncherSourceType(val value: String) {
    APP_ICON("app_icon"),
    DEEP_LINK("deep_link"),
    PUSH_NOTIFICATION("push_notification")
}
