package co.belvirex.app.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.nextStarted
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.customviews.ProductMarkerView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** Photo search: a photo taken with the camera goes to Syte; its objects become markers over the photo with their offers below. */
@RunWith(RobolectricTestRunner::class)
class PhotoSearchTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun photoTakenShowsOneMarkerPerObjectWithItsOffers() {
        TestStore.load("BvxStore01", JsonParser.parseString("""{"name":"syte","enabled":true,"syteCustomFields":
            {"accountId":"1001","apiKey":"bvx-syte-key","syteImageLandingPage":"http://localhost:1337/static/pages/syte.html"}}""").asJsonObject)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val photo = Robolectric.buildActivity(PhotoSearchActivity::class.java, Intent(app, PhotoSearchActivity::class.java)).setup().get()

        // Without the camera permission the system is asked first; once granted, the camera opens.
        photo.findViewById<View>(co.belvirex.app.search.R.id.takePhotoButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.CAMERA, shadowOf(photo).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        photo.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val capture = nextStarted(photo)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)

        // The camera writes a large photo through the FileProvider: a red dress and a blue jacket on white.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val image = BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run {
                color = Color.WHITE; fillRect(0, 0, 1600, 1200)
                color = Color(200, 30, 50); fillRect(200, 200, 500, 800)
                color = Color(30, 60, 170); fillRect(1000, 300, 400, 600)
                dispose()
            }
        }
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(image, "png", it) }
        shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, Intent())

        val resultsIntent = nextStarted(photo)!!
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, resultsIntent).setup().get()
        val anchors = results.findViewById<ViewGroup>(co.belvirex.app.search.R.id.anchorsLayout)
        idleUntil { (0 until anchors.childCount).count { anchors.getChildAt(it) is ProductMarkerView } == 2 }
        // The first object (the dress) opens by itself: the store's dresses and summer pieces.
        val products = results.findViewById<RecyclerView>(co.belvirex.app.search.R.id.productsRecyclerView)
        idleUntil { products.adapter?.itemCount == 5 }
    }
}
