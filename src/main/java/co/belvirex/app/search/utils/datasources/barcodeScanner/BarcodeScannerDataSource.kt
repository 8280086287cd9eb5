/*
 * Reports the barcode scanner as available when the package manager says the device has a camera
 * of any kind, and checks this again on every call with no caching.
 */
package co.belvirex.app.search.utils.datasources.barcodeScanner

import android.content.pm.PackageManager
import co.belvirex.app.BelvirexBaseApplication

/**
 * No setting turns the scanner on or off, so it is offered whenever the device has a camera.
 */
object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {
    override fun isEnabled(): Boolean =
        BelvirexBaseApplication.instance.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
