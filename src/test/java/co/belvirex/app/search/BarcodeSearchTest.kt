package co.belvirex.app.search

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.account.nextStarted
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.search.SearchActivity
import co.belvirex.app.utils.StoreTestSupport.idleUntil
import co.belvirex.app.utils.TestStore
import co.belvirex.app.utils.enums.AddressableActivities
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The scan button of the search screen: the scanner decodes a camera frame and the search looks the code up. */
@RunWith(RobolectricTestRunner::class)
class BarcodeSearchTest {

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun scannedCodeIsSearched() {
        TestStore.load()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            AddressableActivities.SEARCH_ACTIVITY.getIntentFor(app.packageName).putExtra("hint", "Search")).setup().get()

        search.findViewById<View>(co.belvirex.app.search.R.id.barcodeScannerLayout).performClick()
        val scanIntent = nextStarted(search)!!
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scanIntent).setup().get()
        val barcodeView = scanner.findViewById<DecoratedBarcodeView>(co.belvirex.app.search.R.id.barcodeView).barcodeView
        val surface = barcodeView.findSurfaceView()
        // The camera's preview surface comes up with the size the view was laid out with.
        idleUntil { surface.width > 0 }
        shadowOf(surface).fakeSurfaceHolder.emitSurfaceChanged(0, surface.width, surface.height)
        val manager = CameraInstance::class.java.getDeclaredMethod("getCameraManager")
            .apply { isAccessible = true }.invoke(barcodeView.cameraInstance) as CameraManager
        idleUntil { manager.camera?.let { shadowOf(it).isPreviewing } == true }

        // One preview frame (NV21) showing the SKU of the red ribbed tank as a Code 128 barcode.
        val size = manager.naturalPreviewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        val bars = MultiFormatWriter().encode("RIBBED-S-RED", BarcodeFormat.CODE_128, size.width / 2, size.height / 3)
        val left = size.width / 4
        val top = size.height / 3
        for (y in 0 until bars.height) for (x in 0 until bars.width) if (bars[x, y]) frame[(top + y) * size.width + left + x] = 0
        idleUntil {
            shadowOf(manager.camera).invokePreviewCallback(frame)
            scanner.isFinishing
        }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals("RIBBED-S-RED", shadowOf(scanner).resultIntent.getStringExtra("scannedCode"))

        shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        val list = search.findViewById<RecyclerView>(co.belvirex.app.search.R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 1 }
    }

    private fun View.findSurfaceView(): SurfaceView =
        this as? SurfaceView ?: (0 until (this as ViewGroup).childCount).firstNotNullOf { getChildAt(it).runCatching { findSurfaceView() }.getOrNull() }
}
