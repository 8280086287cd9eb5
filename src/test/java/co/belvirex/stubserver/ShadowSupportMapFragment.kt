// Stand-in for the map that Google Play services draws behind play-services-maps' SupportMapFragment, which
// under Robolectric shows only "won't run without Google Play services" and never answers getMapAsync:
// a plain surface whose GoogleMap keeps the markers added (title, snippet, position), the camera target,
// the info-window adapter and click listener, and takes info-window taps (tapInfoWindow), which it
// delivers to the listener as the map would. Registered for every test in robolectric.properties.
package co.belvirex.stubserver

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzab
import com.google.android.gms.maps.internal.zzh
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * Robolectric routes SupportMapFragment's onCreateView and getMapAsync to this class and keeps one
 * instance per fragment, so markers, camera target and listeners belong to one map.
 */
@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {

    /** A marker as the map keeps it; [delegate] is what the library's Marker wraps. */
    class MapMarker(val position: LatLng?, val title: String?, val snippet: String?) {
        /**
         * Set by showInfoWindow, which clears it on every other marker, so at most one marker
         * shows its window.
         */
        var infoWindowShown = false
        /**
         * Assigned in addMarker right after the marker is built, before anything can read it.
         */
        lateinit var delegate: zzt
    }

    /**
     * Kept in add order; "clear" empties it and a marker's remove drops one entry, which shifts
     * the ids that getId gives.
     */
    val markers = mutableListOf<MapMarker>()
    /**
     * Changed only by animateCamera and moveCamera.
     */
    var cameraTarget: LatLng? = null
        private set
    private var infoWindowAdapter: zzh? = null
    private var infoWindowClickListener: zzab? = null
    private var surface: FrameLayout? = null
    /**
     * Built once, on first use; every GoogleMap call reaches mapCall by method name.
     */
    private val map by lazy { GoogleMap(proxy(IGoogleMapDelegate::class.java) { name, args -> mapCall(name, args) }) }

    /**
     * The plain layout is kept as the surface where info windows are drawn.
     */
    @Implementation
    protected fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(0xFFE5E3DF.toInt()) }.also { surface = it }

    @Implementation
    protected fun getMapAsync(callback: OnMapReadyCallback) {
        // CameraUpdateFactory gets a factory whose newLatLngZoom wraps just the LatLng, which
        // animateCamera and moveCamera later unwrap into cameraTarget; any other camera update
        // comes back null.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { name, args ->
            if (name == "newLatLngZoom") ObjectWrapper.wrap(args[0]) else null
        })
        // Bitmap descriptors become wrappers around their first argument, so markers can be given
        // icons without the real factory.
        BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, args -> ObjectWrapper.wrap(args.firstOrNull()) })
        // Posted to the main looper, so onMapReady runs after getMapAsync returns, and only once
        // the test runs that looper.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    /** Opens the info window of the marker with this title (drawn by the app's adapter) and taps it. */
    fun tapInfoWindow(title: String) {
        // Throws NoSuchElementException when no marker has the title.
        val marker = markers.first { it.title == title }
        showInfoWindow(marker)
        // The listener gets the marker's delegate, the object the app's Marker wraps; nothing is
        // delivered when no listener is set.
        infoWindowClickListener?.zze(marker.delegate)
    }

    private fun showInfoWindow(marker: MapMarker) {
        // Compared by identity, so markers with equal fields stay distinct.
        markers.forEach { it.infoWindowShown = it === marker }
        // With no adapter only the flags change and nothing is drawn.
        val adapter = infoWindowAdapter ?: return
        // The adapter's own window first, else its contents (GoogleMap.InfoWindowAdapter's order).
        val view = ObjectWrapper.unwrap<View?>(adapter.zzh(marker.delegate)) ?: ObjectWrapper.unwrap<View?>(adapter.zzi(marker.delegate)) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the surface's width at
        // its own height; earlier windows are removed first.
        surface?.apply { removeAllViews(); addView(view, FrameLayout.LayoutParams(-1, -2)) }
    }

    /**
     * Map calls with no branch here return null, which proxy turns into the return type's default.
     */
    private fun mapCall(name: String, args: Array<Any?>): Any? = when (name) {
        "addMarker" -> (args[0] as MarkerOptions).let { MapMarker(it.position, it.title, it.snippet) }.also { marker ->
            marker.delegate = proxy(zzt::class.java) { call, callArgs -> markerCall(marker, call, callArgs) }
            // The delegate is what addMarker returns, for the library to wrap in its Marker.
            markers.add(marker)
        }.delegate
        "clear" -> { markers.clear(); surface?.removeAllViews() }
        "animateCamera", "moveCamera" -> { cameraTarget = ObjectWrapper.unwrap<LatLng>(args[0] as IObjectWrapper); null }
        "setInfoWindowAdapter" -> { infoWindowAdapter = args[0] as zzh?; null }
        "setOnInfoWindowClickListener" -> { infoWindowClickListener = args[0] as zzab?; null }
        else -> null
    }

    /**
     * getId gives "m" followed by the marker's current index, so the third marker added is m2 as
     * long as none before it is removed. zzj with no arguments gives the marker's identity hash,
     * and with an argument compares it with the delegate by identity.
     */
    private fun markerCall(marker: MapMarker, name: String, args: Array<Any?>): Any? = when (name) {
        "getPosition" -> marker.position
        "getTitle" -> marker.title
        "getSnippet" -> marker.snippet
        "getId" -> "m" + markers.indexOf(marker)
        "isInfoWindowShown" -> marker.infoWindowShown
        "showInfoWindow" -> showInfoWindow(marker)
        "hideInfoWindow" -> { marker.infoWindowShown = false; surface?.removeAllViews() }
        "remove" -> { markers.remove(marker); null }
        "zzj" -> if (args.isEmpty()) System.identityHashCode(marker) else args[0] === marker.delegate
        else -> null
    }

    /** An instance of the library's binder interface [type] whose calls go to [handler] (name, arguments). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, handler: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            val arguments: Array<Any?> = args ?: emptyArray()
            // Object methods are answered here, so proxies compare by identity and can sit in hash
            // collections; asBinder returns null.
            when (method.name) {
                "equals" -> self === arguments[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> type.simpleName
                "asBinder" -> null
                else -> handler(method.name, arguments).takeUnless { it == Unit } ?: when (method.returnType) {
                    // A null or Unit result becomes false, 0 or 0f for those primitive return
                    // types, since a proxy cannot return null where a primitive is expected; other
                    // return types get null.
                    java.lang.Boolean.TYPE -> false
                    java.lang.Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            }
        } as T
}
