/*
 * A Robolectric test that walks the app from its launcher activity. Each round builds the activity
 * named by the current intent and runs it through setup. It then waits for the next activity that
 * activity starts, prints the visible view tree and saves a screenshot. The walk ends after eight
 * screens, or when no next activity starts in time, an intent has no component, or the class
 * cannot be loaded.
 */
package co.belvirex.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would (the Application, then the manifest's LAUNCHER activity), follows
 * each activity it starts, prints each screen's view tree and writes a PNG of it under target/screens.
 * Run: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        // Started before the Application is first used.
        co.belvirex.stubserver.StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name} started")
        // Null when the package has no launcher activity, in which case the loop never runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        // Caps the walk at eight screens, so an app that keeps starting activities still ends.
        while (intent != null && step < 8) {
            step++
            val name = intent.component?.className ?: break
            // Prints the extras as a key-to-value map, or nothing when there are none.
            println("Screen $step: $name ${intent.extras?.keySet()?.associateWith { intent!!.extras?.get(it) } ?: ""}")
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                println("  $name is not in the build yet: the start stops here"); break
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
            // Waiting first lets the screen's posted work run, so the dump and screenshot show it
            // as it stood when it moved on.
            intent = waitForNext(activity)
            dump(activity.window.decorView, "  ")
            screenshot(activity, "%02d-%s".format(step, cls.simpleName))
        }
    }

    private fun waitForNext(activity: Activity): Intent? {
        val app = shadowOf(activity.application)
        // 100 rounds of 100 ms each, about 10 s, before giving up with null.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            (shadowOf(activity).nextStartedActivity ?: app.nextStartedActivity)?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun dump(view: View, indent: String) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // getResourceEntryName throws for ids that have no resource entry; those views print
        // without an id.
        val id = if (view.id != View.NO_ID) try { " #" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A window not yet laid out has zero size, and Bitmap.createBitmap rejects a zero width or
        // height.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // For example, step 3 showing MainActivity writes target/screens/03-MainActivity.png;
        // mkdirs creates the folder on first use.
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $file")
    }
}
