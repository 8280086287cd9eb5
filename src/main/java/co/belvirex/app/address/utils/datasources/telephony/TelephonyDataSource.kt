package co.belvirex.app.address.utils.datasources.telephony

import android.content.Context

/**
 * Telephony information of the device, read through the given context.
 */
class TelephonyDataSource(private val context: Context) : TelephonyDataSourceInterface
