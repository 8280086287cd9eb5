// Stand-in for play-services-wallet's Wallet (not served): the Wallet API for a GoogleApiClient.
// The client connects at once; the wallet's answers come from the PayHelper stand-in, which pays
// nothing unless the buyer confirmed.
package com.google.android.gms.wallet

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.internal.IAccountAccessor
import java.io.FileDescriptor
import java.io.PrintWriter

object Wallet {

    class WalletOptions private constructor(val environment: Int) : Api.ApiOptions.HasOptions {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int) = apply { this.environment = environment }

            fun build() = WalletOptions(environment)
        }
    }

    private class WalletClient(private val looper: Looper) : Api.Client {
        private var connected = false

        /**
         * Marks the client connected at once, with no binding to Play services as the library's
         * client makes, and posts the success report to the looper instead of making it inside
         * this call.
         */
        override fun connect(callbacks: BaseGmsClient.ConnectionProgressReportCallbacks) {
            connected = true
            Handler(looper).post { callbacks.onReportServiceBinding(ConnectionResult(ConnectionResult.SUCCESS)) }
        }

        override fun disconnect() {
            connected = false
        }

        override fun isConnected() = connected
        override fun isConnecting() = false
        override fun getRemoteService(accessor: IAccountAccessor?, scopes: MutableSet<Scope>?) = Unit
        override fun requiresSignIn() = false
        override fun onUserSignOut(callbacks: BaseGmsClient.SignOutCallbacks) = callbacks.onSignOutComplete()
        override fun requiresAccount() = false
        /**
         * Says Play services are not needed, while the library's wallet client works through them.
         */
        override fun requiresGooglePlayServices() = false
        override fun providesSignIn() = false
        override fun getSignInIntent(): Intent? = null
        override fun dump(prefix: String?, fd: FileDescriptor?, writer: PrintWriter?, args: Array<out String>?) = Unit
        override fun getServiceBrokerBinder(): IBinder? = null
        override fun getRequiredFeatures(): Array<Feature> = emptyArray()
        override fun getEndpointPackageName(): String = "com.google.android.gms.wallet"
        override fun getMinApkVersion() = 0
        override fun getAvailableFeatures(): Array<Feature> = emptyArray()
    }

    private val clientKey = Api.ClientKey<WalletClient>()

    @JvmField
    val API: Api<WalletOptions> = Api("Wallet.API", object : Api.AbstractClientBuilder<WalletClient, WalletOptions>() {
        override fun buildClient(
            context: Context,
            looper: Looper,
            settings: ClientSettings,
            options: WalletOptions,
            connectionCallbacks: GoogleApiClient.ConnectionCallbacks,
            connectionFailedListener: GoogleApiClient.OnConnectionFailedListener
        ) = WalletClient(looper)
    }, clientKey)
}
