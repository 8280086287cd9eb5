/*
 * Activity that runs a camera barcode view until one non-blank code is read, then finishes with
 * that code. onCreate arms a single decode and asks for camera permission when it is missing. The
 * camera starts only in onResume or after permission is granted, and it is paused in onPause. A
 * denied permission ends the screen with RESULT_CANCELED.
 */
package co.belvirex.app.search.modules.barcodeScanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.databinding.ActivityBarcodeScannerBinding
import co.belvirex.app.utils.extensions.setupToolbar
import com.journeyapps.barcodescanner.BarcodeCallback

/**
 * Scans one barcode with the camera and returns it as RESULT_OK with the "scannedCode" extra.
 */
class BarcodeScannerActivity : BaseToolbarActivity() {

    /**
     * Set in onCreate before any lifecycle method touches the scanner view.
     */
    private lateinit var binding: ActivityBarcodeScannerBinding

    private val barcodeCallback = BarcodeCallback { result ->
        val code = result?.text
        // A null or blank result leaves the screen open with no result set.
        if (code.isNullOrBlank()) return@BarcodeCallback
        setResult(Activity.RESULT_OK, Intent().putExtra("scannedCode", code))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBarcodeScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // The callback is registered before the camera runs; it fires only once the view is
        // resumed and reads a code.
        binding.barcodeView.decodeSingle(barcodeCallback)
        // The request is made after the view is set up so the grant path can resume it right away.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without permission the view stays paused until onRequestPermissionsResult resumes it.
        if (hasCameraPermission()) binding.barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        // Paused unconditionally; pausing a view that never resumed is harmless to this flow.
        binding.barcodeView.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_CAMERA) return
        // An empty grantResults, as when the request is interrupted, counts as denied and closes
        // the screen.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            binding.barcodeView.resume()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult; results for other codes are ignored.
         */
        private const val REQUEST_CODE_CAMERA = 1070
    }
}
