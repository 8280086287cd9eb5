/*
 * The contract that answers whether barcode scanning can be offered at all.
 */
package co.belvirex.app.search.utils.datasources.barcodeScanner

interface BarcodeScannerDataSourceInterface {
    fun isEnabled(): Boolean
}
