/*
 * Keeps the running application in a static holder, then sets up crash reporting, the preferences
 * helper and Sailthru at startup, and passes system memory warnings on to Glide so it can shrink
 * its image caches. Talkable is set up only when setupTalkable is called.
 */
package co.belvirex.app

import android.app.Application

import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.sailthru.Sailthru

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.talkable.sdk.Talkable

import io.fabric.sdk.android.Fabric

class BelvirexBaseApplication : Application() {

    companion object {

        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BelvirexBaseApplication
            private set

        /**
         * The JVM name is changed because the property's own getter already compiles to
         * getInstance().
         */
        @JvmName("requireInstance")
        fun getInstance(): BelvirexBaseApplication = instance

    }

    override fun onCreate() {
        super.onCreate()
        // Set before the setup calls below, so code they reach can already read the instance.
        instance = this
        Fabric.with(this, Crashlytics())
        setupPreferencesHelper()
        setupSailthru()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        with(Glide.get(this)) {
            clearMemory()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val glide = Glide.get(this)
        // Glide uses the level to decide how much of its cache to drop.
        glide.trimMemory(level)
    }

    fun setupTalkable() {
        Talkable.initialize(this)
    }

    private fun setupPreferencesHelper() {
        PreferencesHelper.initPreference(this)
    }

    private fun setupSailthru() {
        Sailthru.init()
    }
}
