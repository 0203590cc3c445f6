/*
 * Builds the socket layer's SmartNetworkManager from an Android context, logger and network
 * helper, returning only the interface type.
 */
package app.di3

import android.content.Context
import obvevio.socket.SmartNetworkManager
import obvevio.socket.SmartNetworkManagerImpl

object ServiceFactory {

    fun create(
        context: Context,
        appLogger: app.repository5.AppLogger,
        networkHelper: app.repository5.NetworkHelper
    ): SmartNetworkManager {
        // Each call constructs a new instance, since the object keeps no field to reuse one.
        return SmartNetworkManagerImpl(
            applicationContext = context,
            appLogger = appLogger,
            networkHelper = networkHelper
        )
    }
}
