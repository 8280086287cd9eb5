/*
 * Tests search by photo. The first test goes from the photo screen's camera and gallery buttons to
 * the results screen with its object markers and sorted offers, against a store that TestStore
 * loads with the photo search integration switched on. The second hands the view model a fake data
 * source that only records the bytes it receives, to check how a picked picture is compressed.
 * Screens report what they start through their shadows, and the tests read those intents to build
 * the next screen or to answer with receiveResult, as the system would.
 */
package co.belvirex.app.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchResultsViewModel
import co.belvirex.app.search.modules.photosearch.PhotoSearchViewModel
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType
import co.belvirex.app.search.utils.pokos.PhotoSearchProduct
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotoSearchTest {

    /**
     * Runs work still queued on the main looper after each test so it does not spill into the
     * next.
     */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pickedPhotoShowsOneMarkerPerObjectWithItsOffers() {
        TestStore.load("BvxStore01", JsonParser.parseString(
            """{"name":"syte","enabled":true,"syteCustomFields":{"accountId":"1001","apiKey":"bvx-syte-key"}}""").asJsonObject)
        val app = RuntimeEnvironment.getApplication()
        // Registering an activity for the capture action lets that intent resolve on the shadow
        // package manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val photo = Robolectric.buildActivity(PhotoSearchActivity::class.java, Intent(app, PhotoSearchActivity::class.java)).setup().get()
        // Waits until the photo screen starts something and returns that intent, taking it off the
        // queue.
        fun started(): Intent {
            var next: Intent? = null
            idleUntil { shadowOf(photo).nextStartedActivity?.also { next = it } != null }
            return next!!
        }

        // Without the permission the system is asked first; once granted, the camera gets a file of the app's FileProvider.
        photo.findViewById<View>(R.id.takePhotoButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The permission request arrives as a started intent whose extra lists the permissions
        // asked for.
        assertEquals(listOf(Manifest.permission.CAMERA), started().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is delivered by hand; the screen then starts the capture intent read on the
        // next line.
        photo.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val capture = started()
        assertEquals("co.belvirex.app.android.fileprovider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        // Cancelling the capture leaves the photo screen open for the gallery path.
        shadowOf(photo).receiveResult(capture, Activity.RESULT_CANCELED, null)

        // A large photo from the gallery instead: a red dress and a blue jacket on white.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        photo.findViewById<View>(R.id.selectPhotoButton).performClick()
        val pick = started()
        // A 1600x1200 white picture: the red rectangle spans x 200 to 700 and the blue one x 1000
        // to 1400, so the blue one lies to the right.
        val image = BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run {
                color = Color.WHITE; fillRect(0, 0, 1600, 1200)
                color = Color(200, 30, 50); fillRect(200, 200, 500, 800)
                color = Color(30, 60, 170); fillRect(1000, 300, 400, 600)
            }
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val picked = Uri.parse("content://gallery/images/1")
        // The resolver serves the PNG bytes for the picked Uri, so the screen reads the picture as
        // it would from a gallery.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { png.inputStream() }
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))

        // The results screen is built from the intent the photo screen started after the pick.
        val results = Robolectric.buildActivity(PhotoSearchResultsActivity::class.java, started()).setup().get()
        val anchors = results.findViewById<ViewGroup>(R.id.anchorsLayout)
        // Only marker views among the anchor layout's children count.
        fun markers() = (0 until anchors.childCount).map { anchors.getChildAt(it) }.filterIsInstance<ProductMarkerView>()
        idleUntil { markers().size == 2 }
        // The first object (the dress) opens by itself: the store's dresses and summer pieces, best match first.
        val viewModel = ViewModelProvider(results).get(PhotoSearchResultsViewModel::class.java)
        fun titles() = viewModel.loadedProductsLiveData.value.orEmpty().map { it.product.title }
        idleUntil { results.findViewById<RecyclerView>(R.id.productsRecyclerView).adapter?.itemCount == 5 }
        results.findViewById<Spinner>(R.id.sortSpinner).setSelection(PhotoSearchSortOptionType.PRICE_LOW_TO_HIGH.position)
        // Each round also advances the clock 20 ms, so work the sort schedules with a delay gets
        // to run; the five offers then go by rising price.
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            titles() == listOf("Ribbed Tank", "Satin Slip Dress", "Linen Wrap Dress", "Knit Sweater Dress", "Floral Midi Dress")
        }
        // The jacket's marker (right of the dress) shows the jacket's offers instead.
        markers().maxByOrNull { (it.layoutParams as RelativeLayout.LayoutParams).leftMargin }!!.performClick()
        idleUntil { titles() == listOf("Oversized Denim Jacket") }
    }

    @Test
    fun photoIsSentAsJpegOfAtMost200Kb() {
        TestStore.load()
        val sent = mutableListOf<ByteArray>()
        // Stands in for the search service: getProducts stores what it gets and never answers, and
        // the other calls do nothing.
        val syte = object : PhotoSearchDataSourceInterface {
            override fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (ads: List<Ad>) -> Unit, error: ((error: Throwable) -> Unit)?) = Unit
            override fun getProducts(product: ByteArray, success: (product: List<PhotoSearchProduct>) -> Unit, error: ((error: Throwable) -> Unit)?) {
                sent += product
            }
            override fun getLandingImageUrl(): String? = null
            override fun isEnabled() = true
        }
        // Noise does not compress: at full quality it is several times the limit.
        val random = java.util.Random(7)
        val noise = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888)
        // OR with 0xff000000 sets every pixel's alpha to full, so all 810,000 pixels are opaque
        // random colours.
        noise.setPixels(IntArray(900 * 900) { random.nextInt() or 0xff000000.toInt() }, 0, 900, 0, 0, 900, 900)
        PhotoSearchViewModel(PermissionCheckerWrapper(RuntimeEnvironment.getApplication()), syte).onImageSelected(Uri.EMPTY, noise)
        idleUntil { sent.isNotEmpty() }
        // 200 * 1024 = 204,800 bytes.
        assertTrue(sent.single().size <= 200 * 1024)
        // The sent bytes still decode to a picture 900 pixels wide, so the limit is met without
        // shrinking the picture.
        assertEquals(900, ImageIO.read(sent.single().inputStream()).width)
    }
}
