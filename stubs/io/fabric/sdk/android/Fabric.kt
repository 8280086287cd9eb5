// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), which is not served: it only starts
// the kits it is given, so the app's start runs without the vendor's service.
package io.fabric.sdk.android

import android.content.Context

/** A component Fabric starts; Crashlytics is the only one the app uses. */
abstract class Kit {
    internal abstract fun onStart(context: Context)
}

object Fabric {

    private val kits = mutableListOf<Kit>()

    /** Starts each kit once with the application context. */
    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric {
        kits.filter { kit -> this.kits.none { it.javaClass == kit.javaClass } }.forEach { kit ->
            kit.onStart(context.applicationContext ?: context)
            this.kits.add(kit)
        }
        return this
    }

    fun isInitialized(): Boolean = kits.isNotEmpty()
}
