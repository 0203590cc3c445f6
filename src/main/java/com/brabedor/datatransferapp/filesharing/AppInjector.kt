package com.brabedor.datatransferapp.filesharing

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.battery.BatteryMonitor
import batteryhistory.BatteryHistoryRepository
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupContactsWorkManager
import app.permission3.PermissionBindings
import com.zalrozo.notification.panel.push_notification.NotificationWorker
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.DeleteContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.BackupRawContactsWorkManager
import com.brabedor.module.contactcleanupcore.features.backupandrestore.workmanagers.RestoreRawContactsWorkManager
import app.contacts.ContactWriter
import app.contacts.ContentResolverWrapper
import app.contacts.InternalByteStore
import app.contacts.MoshiJsonConverter
import app.imaging.BitmapScaler
import app.migration.sync.ContactSyncer
import app.mms.ContactReader
import json.MoshiJsonParser
import osversion.OsVersionChecker
import app.media3.ContactCounter
import appinfo.ContactDataStore
import data.resolver.ContentResolverImpl
import com.zalrozo.battery.optimizer.impl.history.BatteryHistoryWorker
import app.ads.BillingFacadeImpl
import app.ads.ProductMapperImpl
import app.billing2.BillingControllerImpl
import app.billing2.TimberLogger
import app.billing3.BillingManager2
import app.billing3.PurchaseMapper2
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import billing2.BillingClientLifecycle
import billing2.GooglePlayBillingDelegate
import config.AppConfigurationProvider
import image.ImageLoaderProvider
import provider.InstanceProvider
import worker.AppWorkerFactory
import app.launch.LaunchBindings
import app.notification.SmartNotificationScheduler
import app.reminder.SmartReminderSource
import app.usage.AppPreferences
import app.usage.ModuleUsageTracker
import com.zalrozo.notification.panel.panel.NotificationPanelWorker
import com.zalrozo.notification.panel.push_notification.PushNotificationWorker
import device.status.DeviceStatusProvider
import device.storage.StorageInfoViewModel
import experiment.ExperimentManager
import strings.StringResource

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
        val component = app.component as AppSingletonComponent
        app.appConfigurationProvider = AppConfigurationProvider { component.appConfiguration() }
        val imageLoaderProvider by lazy { ImageLoaderProvider(app) }
        app.customImageLoader = InstanceProvider { imageLoaderProvider }
        app.workerFactory = AppWorkerFactory(workerCreators(component, dispatchers) + reminderWorkers(app, component) +
            contactsWorkers(app, component, dispatchers))
    }

    // ---- the workers that need more than a context, by class name, with what the component binds ----
    private fun workerCreators(component: AppSingletonComponent, dispatchers: DispatcherProvider) =
        mapOf<String, (Context, WorkerParameters) -> ListenableWorker>(
            BatteryHistoryWorker::class.java.name to { context, params ->
                BatteryHistoryWorker(context, params, component.keyValueStore(), BatteryMonitor(context),
                    BatteryHistoryRepository(context, component.keyValueStore()))
            },
            DeleteContactsWorkManager::class.java.name to { context, params -> DeleteContactsWorkManager(context, params, dispatchers) },
            BackupContactsWorkManager::class.java.name to { context, params ->
                BackupContactsWorkManager(context, params, component.contactDatabase().getDuplicateDao(), dispatchers)
            },
        )

    // ---- the notification panel worker and the smart reminder worker, sharing the panel's live figures ----
    private fun reminderWorkers(app: App, component: AppSingletonComponent): Map<String, (Context, WorkerParameters) -> ListenableWorker> {
        val device = DeviceStatusProvider(app)
        val panel by lazy { StorageInfoViewModel(app, device) }
        val reminders by lazy {
            val storage = component.keyValueStore()
            val experiments = component.experiments() as ExperimentManager
            SmartReminderSource(device, StringResource(app), AppPreferences(app, storage, app.packageManager, component.appConfiguration()),
                ModuleUsageTracker(storage), storage, SmartNotificationScheduler(app, panel, experiments, storage), experiments)
        }
        return mapOf(
            NotificationPanelWorker::class.java.name to { context, params -> NotificationPanelWorker(context, params, panel) },
            PushNotificationWorker::class.java.name to { context, params -> PushNotificationWorker(context, params, reminders) },
            NotificationWorker::class.java.name to { context, params -> NotificationWorker(context, params, reminders,
                PermissionBindings.permissionManager(context, component.appConfiguration())) },
        )
    }

    // ---- the contacts restore workers, writing into the device's contacts through ContactDataStore; the raw-contacts
    // backup (the device's raw contacts as JSON) and its restore (written back through ContactSyncer) ----
    private fun contactsWorkers(app: App, component: AppSingletonComponent, dispatchers: DispatcherProvider):
            Map<String, (Context, WorkerParameters) -> ListenableWorker> {
        val contacts by lazy { ContactDataStore(app, ContactCounter(app, ContentResolverImpl(app))) }
        return mapOf(
            RestoreContactsWorkManager::class.java.name to { context, params ->
                RestoreContactsWorkManager(context, params, contacts, component.contactDatabase().getDuplicateDao(), dispatchers)
            },
            BackupRawContactsWorkManager::class.java.name to { context, params ->
                BackupRawContactsWorkManager(context, params, dispatchers,
                    ContactReader(context, ContentResolverWrapper(context, OsVersionChecker())), MoshiJsonParser(component.moshi()))
            },
            RestoreRawContactsWorkManager::class.java.name to { context, params ->
                RestoreRawContactsWorkManager(context, params, contacts, component.contactDatabase().getDuplicateDao(), dispatchers,
                    ContactSyncer(ContactWriter(context, ContentResolverWrapper(context, OsVersionChecker()), BitmapScaler()),
                        InternalByteStore(context), MoshiJsonConverter(component.moshi())))
            },
        )
    }
}
