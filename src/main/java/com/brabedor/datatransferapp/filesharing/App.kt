/*
 * Serves as the Android application: it hands Coil its image loader and WorkManager its worker
 * factory, both taken from injected fields. In onCreate it sets up the platform, configures its
 * services with default options, then starts billing and the subscription repository. The lateinit
 * fields must be filled by injection before any of these run, or Kotlin throws
 * UninitializedPropertyAccessException. The component and analytics dependencies are built lazily
 * on first access.
 */
package com.brabedor.datatransferapp.filesharing

import analytics.AnalyticsDependencies
import analytics.AnalyticsExtraDependencies
import androidx.work.Configuration
import base.BaseApplication
import billing.BillingLifecycleContract
import billing.SubscriptionRepository
import coil.ImageLoader
import coil.ImageLoaderFactory
import config.AppConfigurationProvider
import velritec.AppComponent
import app.di.ComponentFactory
import image.ImageLoaderProvider
import javax.inject.Inject
import options.ServiceOptions
import platform.Platform
import platform.PlatformSetup
import provider.InstanceProvider
import services.ServiceAccess
import worker.AppWorkerFactory

@Suppress("FunctionName")
internal class App: BaseApplication(), ImageLoaderFactory, Configuration.Provider {

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var inAppPurchase: BillingLifecycleContract

    val items = mutableListOf<Any>()

    @Inject
    lateinit var appConfigurationProvider: AppConfigurationProvider

    @Inject
    lateinit var customImageLoader: InstanceProvider<ImageLoaderProvider>

    override fun newImageLoader(): ImageLoader {
        // Coil calls this when it first needs its singleton loader; the provider's get() runs on
        // each call.
        return customImageLoader.get().imageLoader()
    }

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    /**
     * A fresh Configuration is built on every read, so workerFactory must already be injected when
     * WorkManager initializes.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Built only on first access; createComponent reads appConfigurationProvider, so this must not
     * be read before injection.
     */
    val componentLazy: Lazy<AppComponent> = lazy { createComponent() }

    val dependenciesLazy: Lazy<AnalyticsDependencies> = lazy { createDependencies() }
    val extraDependenciesLazy: Lazy<AnalyticsExtraDependencies> =
        lazy { createExtraDependencies() }

    /**
     * Returns an empty implementation of the component dependencies.
     *
     * @see createComponent
     */
    fun createDependencies() = object : AnalyticsDependencies {
    }

    fun createExtraDependencies() = object : AnalyticsExtraDependencies {
    }

    fun createComponent(): AppComponent = ComponentFactory.builder()
        .appConfiguration(appConfigurationProvider.config())
        .build()

    /** @see dependenciesLazy */
    val dependencies: AnalyticsDependencies get() = dependenciesLazy.value

    override fun onCreate() {
        super.onCreate()
        attachDependencies(dependencies)
        // The service access is taken from the same Platform.instance after setup has run on it.
        PlatformSetup.initialize(Platform.instance, this)
        val services = ServiceAccess.from(Platform.instance)
        services.configure(ServiceOptions.defaults())

        inAppPurchase.init()
        subscriptionRepository.init()

    }

    fun attachDependencies(dependencies: AnalyticsDependencies) {
        // No-op.
    }
}
