package co.belvirex.app.address.utils.datasources.telephony

/**
 * The device's telephony information as the address form may use it.
 */
interface TelephonyDataSourceInterface
