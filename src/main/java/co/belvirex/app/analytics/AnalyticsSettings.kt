/*
 * Compile-time constants for the bundled analytics back ends: the tracker's base address and the
 * Firebase project values. Changing any of them requires a rebuild.
 */
package co.belvirex.app.analytics

/**
 * Settings of the analytics back ends that ship with the app. As shipped they point at the stub
 * server on this machine.
 */
object AnalyticsSettings {

    /** Base URL of the Belvirex tracker; events go to "<base>events". */
    const val BELVIREX_TRACKER_BASE_URL = "http://localhost:1337/tracker/"

    // Firebase project of the app (the values google-services.json would hold).
    const val FIREBASE_APPLICATION_ID = "1:100000000000:android:0000000000000001"
    const val FIREBASE_API_KEY = "AIzaSyBelvirexLocalAnalyticsKey000000000"
    const val FIREBASE_PROJECT_ID = "belvirex-app"
}
