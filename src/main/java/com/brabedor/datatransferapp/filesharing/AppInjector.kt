package com.brabedor.datatransferapp.filesharing

import android.app.Application
import android.provider.Settings
import app.ads.BillingFacadeImpl
import app.ads.ProductMapperImpl
import app.billing2.BillingControllerImpl
import app.billing2.TimberLogger
import app.billing3.BillingManager2
import app.billing3.PurchaseMapper2
import app.config.AppConfigProvider
import app.device.DeviceSensitiveDataProvider
import app.dispatch3.DispatcherProvider
import billing2.BillingClientLifecycle
import billing2.GooglePlayBillingDelegate
import config.AppConfigurationProvider
import image.ImageLoaderProvider
import provider.InstanceProvider
import worker.AppWorkerFactory

/** Sets the injected members of [App] from the app-wide bindings, built once per process. */
internal object AppInjector {

    fun inject(application: Application) {
        val app = application as? App ?: return
        val dispatchers = DispatcherProvider()
        val inAppPurchase = BillingClientLifecycle(app, TimberLogger(), ProductMapperImpl(), dispatchers)
        app.inAppPurchase = inAppPurchase
        app.subscriptionRepository = GooglePlayBillingDelegate(
            BillingControllerImpl(
                BillingFacadeImpl(BillingManager2(app, PurchaseMapper2(), TimberLogger(), dispatchers))
            )
        )
        val configSource = AppConfigProvider(app) { androidIdProvider(app) }
        app.appConfigurationProvider = AppConfigurationProvider { configSource.createAppConfiguration() }
        val imageLoaderProvider by lazy { ImageLoaderProvider(app) }
        app.customImageLoader = InstanceProvider { imageLoaderProvider }
        app.workerFactory = AppWorkerFactory(emptyMap())
    }

    /** The device's ANDROID_ID (app.device.DeviceIdProvider, which also stores it, is not in the build yet). */
    private fun androidIdProvider(app: App) = object : DeviceSensitiveDataProvider {
        override fun getId(): String =
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
