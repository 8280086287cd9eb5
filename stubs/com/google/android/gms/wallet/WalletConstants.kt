// Stand-in for play-services-wallet's WalletConstants (not served).
package com.google.android.gms.wallet

/**
 * Only some of the library's constants are defined here; ENVIRONMENT_SANDBOX, for one, is absent.
 */
object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
    const val EXTRA_MASKED_WALLET = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET"
    const val EXTRA_FULL_WALLET = "com.google.android.gms.wallet.EXTRA_FULL_WALLET"
    const val EXTRA_ERROR_CODE = "com.google.android.gms.wallet.EXTRA_ERROR_CODE"
    const val ERROR_CODE_SERVICE_UNAVAILABLE = 402
}
