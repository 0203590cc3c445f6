package app.listing

import app.activity.WindowSizeCalculator
import app.bridge.BridgeFragmentFieldInjector
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.listing2.TrialStepsProvider
import app.resources6.ScreenFragmentLauncher
import app.subscription.cache.PlanListSorter
import app.subscription.cache.SubscriptionCacheMapperImpl
import app.subscription2.SubscriptionMapperImpl
import app.ui.module.FragmentFieldInjector
import app.ui.module.SubscriptionFragment
import app.subscription.active.ActiveSubscriptionInjection
import app.subscription.active.CancelSubscriptionDialogProvider
import app.subscriptions.SubscriptionNavigator
import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment
import com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionViewModel
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.subscription.ui.bridge.ui.BridgeFragment
import com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel
import datetime.DateTimeProvider
import app.state2.SubscriptionFragment as NewSubscriptionFragment
import app.state2.SubscriptionInjector
import app.usage.AppPreferences
import app.notification.SmartNotificationScheduler
import purchase.SubscriptionPurchaseManager
import strings.StringResource
import zenrero.SubscriptionStoreImpl
import subscription.navigation.SubscriptionNavigatorImpl
import app.subscription3.ActiveSubscriptionFieldSetter
import app.subscription3.CancelSubscriptionDialogFactory
import app.subscription4.SubscriptionFeatures as ActiveSubscriptionFeatures
import app.subscription.trial.SubscriptionTrialFragment
import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment as NewActiveSubscriptionFragment
import com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionViewModel as NewActiveSubscriptionViewModel

/** What the fragment component hands the subscription bridge and the legacy paywall, and the paywall's view model. */
internal object PaywallBindings {

    /** The experiments pick the paywall; the legacy one is placed by ScreenFragmentLauncher. */
    @JvmStatic
    fun inject(bridge: BridgeFragment, component: AppSingletonComponent) {
        BridgeFragmentFieldInjector.injectSession(bridge, component.experiments())
        BridgeFragmentFieldInjector.injectPresenter(bridge, ScreenFragmentLauncher())
        BridgeFragmentFieldInjector.injectRouter(bridge, app.ui.panel.ConfigurableFragmentHost())
    }

    /** Purchases go through the app's billing (the same object as its subscription repository). */
    @JvmStatic
    fun inject(paywall: SubscriptionFragment, component: AppSingletonComponent) {
        val app = component.application() as App
        FragmentFieldInjector.injectRepository(paywall, app.subscriptionRepository as SubscriptionPurchaseManager)
        FragmentFieldInjector.injectTimer(paywall, WindowSizeCalculator())
        FragmentFieldInjector.injectAppState(paywall, SubscriptionNavigator())
    }

    /** The new paywall buys through the app's billing; its navigator opens the store's page and the active-subscription screen. */
    @JvmStatic
    fun inject(paywall: NewSubscriptionFragment, component: AppSingletonComponent) {
        val app = component.application() as App
        SubscriptionInjector.injectSubscriptionPurchaseManager(paywall, app.subscriptionRepository as SubscriptionPurchaseManager)
        SubscriptionInjector.injectNavigator(paywall, SubscriptionNavigatorImpl())
    }

    /** The new active-subscription screen: the navigator and the app's billing for upgrades. */
    @JvmStatic
    fun inject(active: NewActiveSubscriptionFragment, component: AppSingletonComponent) {
        val app = component.application() as App
        ActiveSubscriptionFieldSetter.setStateSource(active, SubscriptionNavigatorImpl())
        ActiveSubscriptionFieldSetter.setPlanSource(active, app.subscriptionRepository as SubscriptionPurchaseManager)
    }

    /** The trial paywall: the same navigator and billing. */
    @JvmStatic
    fun inject(trial: SubscriptionTrialFragment, component: AppSingletonComponent) {
        val app = component.application() as App
        trial.navigator = SubscriptionNavigatorImpl()
        trial.subscriptionPurchaseManager = app.subscriptionRepository as SubscriptionPurchaseManager
    }

    /** The reporting the new subscription screens use, on the app's analytics. */
    private fun tracker(component: AppSingletonComponent): tracking.EventTracker {
        val analytics = component.eventTracker()
        return object : tracking.EventTracker {
            override fun trackEvent(eventName: String, params: Map<String, String>) = analytics.trackEvent(eventName, params)
            override fun logScreenView(screenName: String) = analytics.identify(screenName)
        }
    }

    /** The new active-subscription screen's view model: the same billing, mapper, preferences and reminders as the new paywall's. */
    @JvmStatic
    fun newActiveSubscriptionViewModel(component: AppSingletonComponent): NewActiveSubscriptionViewModel {
        val app = component.application() as App
        val storage = component.keyValueStore()
        val purchases = SubscriptionStoreImpl(storage)
        return NewActiveSubscriptionViewModel(
            app.subscriptionRepository,
            SubscriptionMapperImpl(app, object : DateTimeProvider {}, purchases, TrialStepsProvider(app)),
            storage, tracker(component), ActiveSubscriptionFeatures(StringResource(app)), purchases,
            component.bytesFormatter(), SubscriptionNavigatorImpl(), CancelSubscriptionDialogFactory(StringResource(app)),
            SubscriptionCacheMapperImpl(), PlanListSorter(), DispatcherProvider(),
            AppPreferences(app, storage, app.packageManager, component.appConfiguration()),
            SmartNotificationScheduler(app, device.storage.StorageInfoViewModel(app, device.status.DeviceStatusProvider(app)),
                component.experiments() as experiment.ExperimentManager, storage),
        )
    }

    /** The new how-it-works screen's view model: the store's monthly and annual prices and the purchased storage. */
    @JvmStatic
    fun howItWorksViewModel(component: AppSingletonComponent): com.zalrozo.beam.subscription.ui.screen.how.HowItWorksViewModel {
        val app = component.application() as App
        return com.zalrozo.beam.subscription.ui.screen.how.HowItWorksViewModel(
            app.subscriptionRepository, PlanListSorter(), SubscriptionStoreImpl(component.keyValueStore()),
            component.bytesFormatter(), tracker(component),
        )
    }

    /** The new paywall's view model: skips and purchase time in the app's preferences, reminders on WorkManager. */
    @JvmStatic
    fun mainSubscriptionViewModel(component: AppSingletonComponent): com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel {
        val app = component.application() as App
        val storage = component.keyValueStore()
        val purchases = SubscriptionStoreImpl(storage)
        val analytics = component.eventTracker()
        val tracker = object : tracking.EventTracker {
            override fun trackEvent(eventName: String, params: Map<String, String>) = analytics.trackEvent(eventName, params)
            override fun logScreenView(screenName: String) = analytics.identify(screenName)
        }
        return com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel(
            app.subscriptionRepository, PlanListSorter(), SubscriptionCacheMapperImpl(),
            SubscriptionMapperImpl(app, object : DateTimeProvider {}, purchases, TrialStepsProvider(app)),
            storage, DispatcherProvider(), tracker, purchases,
            AppPreferences(app, storage, app.packageManager, component.appConfiguration()),
            SmartNotificationScheduler(app, device.storage.StorageInfoViewModel(app, device.status.DeviceStatusProvider(app)),
                component.experiments() as experiment.ExperimentManager, storage),
            SubscriptionFeatures(StringResource(app)),
        )
    }

    /** The active-subscription screen: the store's manage link, purchases (upgrades) and the window size. */
    @JvmStatic
    fun inject(active: ActiveSubscriptionFragment, component: AppSingletonComponent) {
        val app = component.application() as App
        ActiveSubscriptionInjection.injectPresenter(active, SubscriptionNavigator())
        ActiveSubscriptionInjection.injectAnalytics(active, app.subscriptionRepository as SubscriptionPurchaseManager)
        ActiveSubscriptionInjection.injectRouter(active, WindowSizeCalculator())
    }

    @JvmStatic
    fun activeSubscriptionViewModel(component: AppSingletonComponent): ActiveSubscriptionViewModel {
        val app = component.application() as App
        val purchases = SubscriptionStoreImpl(component.keyValueStore())
        return ActiveSubscriptionViewModel(
            app.subscriptionRepository,
            SubscriptionMapperImpl(app, object : DateTimeProvider {}, purchases, TrialStepsProvider(app)),
            component.keyValueStore(), component.eventTracker(), SubscriptionFeatures(StringResource(app)), purchases,
            component.bytesFormatter(), SubscriptionNavigator(), CancelSubscriptionDialogProvider(StringResource(app)),
            SubscriptionCacheMapperImpl(), PlanListSorter(), DispatcherProvider(),
        )
    }

    @JvmStatic
    fun subscriptionViewModel(component: AppSingletonComponent): SubscriptionViewModel {
        val app = component.application() as App
        val purchases = SubscriptionStoreImpl(component.keyValueStore())
        return SubscriptionViewModel(
            app.subscriptionRepository, PlanListSorter(), SubscriptionCacheMapperImpl(),
            SubscriptionMapperImpl(app, object : DateTimeProvider {}, purchases, TrialStepsProvider(app)),
            component.keyValueStore(), DispatcherProvider(), component.eventTracker(), purchases,
            SubscriptionFeatures(StringResource(app)),
        )
    }
}
