package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import access.RetainedLifecycle;
import builders.ActivityComponentBuilder;
import builders.FragmentComponentBuilder;
import builders.RetainedComponentBuilder;
import builders.ServiceComponentBuilder;
import component.RetainedComponent;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import injection.components.ActivityComponentManager;
import injection.components.ActivityRetainedComponentManager;
import injection.components.FragmentComponentManager;
import injection.components.SingletonProvider;
import injection.components.ServiceComponentManager;
import injection.components.ViewModelCreationState;
import injection.components.ViewModelFactoryProvider;
import injection.modules.AndroidContextHolder;
import injection.modules.ApplicationProvider;
import injection.modules.ContextProvider;
import velritec.ComponentHolder;

/**
 * The app's singleton component, written by hand in the shape of a generated one: it holds the
 * app-wide bindings and hands out the retained, activity, fragment, view-model and service
 * components below it. The Application creates it once (through a SingletonProvider) and returns
 * it from getComponent(); the injection managers reach it through their entry points.
 */
public final class AppSingletonComponent implements
        ActivityRetainedComponentManager.ViewModelEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderProvider {

    public final AndroidContextHolder contextHolder;
    public final AppSingletonComponent singletonC = this;

    public AppSingletonComponent(AndroidContextHolder contextHolder) {
        this.contextHolder = ComponentHolder.checkNotNull(contextHolder);
    }

    public Context context() {
        return ContextProvider.provideContext(contextHolder);
    }

    public Application application() {
        return ApplicationProvider.provideApplication(contextHolder);
    }

    // ---- app-wide bindings (key-value store, device id, configuration, backend services) ----
    private final SingletonProvider moshi = new SingletonProvider(() -> json.MoshiFactory.Companion.buildMoshi(json.MoshiFactory.Companion.newBuilder()));
    private final SingletonProvider keyValueStore = new SingletonProvider(() -> new zenrero.SharedPrefsKeyValueStorage(context(),
            new desktop.messages.MoshiJsonConverter(moshi()), new json.MoshiJsonParser(moshi())));
    private final SingletonProvider appConfiguration = new SingletonProvider(() -> new app.config.AppConfigProvider(context(),
            () -> new app.device.DeviceIdProvider(context(), new osversion.OsVersionChecker(), keyValueStore(), uuidHelper(),
                    (android.telephony.TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE))).createAppConfiguration());
    private final SingletonProvider okHttpClient = new SingletonProvider(() -> new app.data.network.HttpClientModule().createClient(
            new hv.ApiHeaderInterceptor(appConfiguration()), new hv.LoggingConfig(appConfiguration())));
    private final SingletonProvider retrofit = new SingletonProvider(() -> new app.data.network.RetrofitModule().createRetrofit(
            okHttpClient(), json.MoshiFactory.Companion.newBuilder(), appConfiguration()));
    private final SingletonProvider coreApiService = new SingletonProvider(() -> di.NetworkModule.NetworkModuleProvider.provideCoreApiService(retrofit()));
    private final SingletonProvider backupApiService = new SingletonProvider(() -> di.NetworkModule.NetworkModuleProvider.provideBackupApiService(retrofit()));
    private final SingletonProvider migrationApiService = new SingletonProvider(() -> app.backup.config.ApiServiceProvider.INSTANCE.createApiService(retrofit()));
    private final SingletonProvider profileApiService = new SingletonProvider(() -> di.NetworkModule.NetworkModuleProvider.provideProfileApiService(retrofit()));

    public com.squareup.moshi.Moshi moshi() { return (com.squareup.moshi.Moshi) moshi.getComponent(); }
    public app.storage3.KeyValueStore2 keyValueStore() { return (app.storage3.KeyValueStore2) keyValueStore.getComponent(); }
    public uuid.UuidHelper uuidHelper() { return new app.biometric.UuidGenerator(); }
    public app.config3.AppConfiguration appConfiguration() { return (app.config3.AppConfiguration) appConfiguration.getComponent(); }
    public okhttp3.OkHttpClient okHttpClient() { return (okhttp3.OkHttpClient) okHttpClient.getComponent(); }
    public retrofit2.Retrofit retrofit() { return (retrofit2.Retrofit) retrofit.getComponent(); }
    public com.zalrozo.beam.core.data.network.api.CoreApiService coreApiService() {
        return (com.zalrozo.beam.core.data.network.api.CoreApiService) coreApiService.getComponent();
    }
    public com.zalrozo.beam.core.data.network.api.BackupApiService backupApiService() {
        return (com.zalrozo.beam.core.data.network.api.BackupApiService) backupApiService.getComponent();
    }
    /** The transfer endpoints (activation codes, transfer estimation) on the same backend client. */
    public com.zalrozo.migration.api.ApiService migrationApiService() {
        return (com.zalrozo.migration.api.ApiService) migrationApiService.getComponent();
    }
    public com.zalrozo.beam.core.data.network.api.ProfileApiService profileApiService() {
        return (com.zalrozo.beam.core.data.network.api.ProfileApiService) profileApiService.getComponent();
    }
    private final SingletonProvider contactDatabase = new SingletonProvider(() -> androidx.room.Room.databaseBuilder(context(),
            com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase.class, "contacts-cleaner-database").build());

    public com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase contactDatabase() {
        return (com.brabedor.module.contactcleanupcore.datasources.localdb.ContactRoomDatabase) contactDatabase.getComponent();
    }
    public device.DeviceInfoProvider deviceInfoProvider() {
        return new app.device.AndroidDeviceInfoProvider(context(), new osversion.OsVersionChecker());
    }
    public app.storage3.AccountApi accountApi() {
        return new app.backup.ProfileRepositoryImpl(profileApiService(), new app.mapper.AuthResultMapper(), new app.dispatch3.DispatcherProvider(),
                new app.json.JsonParser.MoshiParser(moshi()), appConfiguration(), deviceInfoProvider());
    }
    private final SingletonProvider analyticsTracker = new SingletonProvider(() -> new app.analytics5.FirebaseAnalyticsTracker(context(),
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(context()), com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()));
    private final SingletonProvider experiments = new SingletonProvider(() -> new experiment.ExperimentManager(keyValueStore(), eventTracker()));

    public app.analytics2.AnalyticsTracker analyticsTracker() { return (app.analytics2.AnalyticsTracker) analyticsTracker.getComponent(); }
    public app.analytics3.AnalyticsTracker eventTracker() {
        return new analytics.ScreenEventTracker(new analytics.FirebaseEventLogger(analyticsTracker()), new app.logging3.ConsolePrinter(),
                new app.dispatch3.DispatcherProvider());
    }
    public experiments.Experiments experiments() { return (experiments.Experiments) experiments.getComponent(); }
    private final SingletonProvider eventDatabase = new SingletonProvider(() -> new di.DatabaseModule().provideEventDatabase(context(),
            () -> null));  // the provider is not read by the builder

    /** The stored analytics events that wait for the ads logger. */
    public app.events.db.EventDao eventDao() {
        return new di.DatabaseModule().provideEventDao((com.zalrozo.beam.core.util.backend.database.EventDatabase) eventDatabase.getComponent());
    }
    private final SingletonProvider progressInteractor = new SingletonProvider(() -> new upload.BufferedProgressSink());
    private final SingletonProvider remoteService = new SingletonProvider(() -> app.data.di.RemoteServiceFactory.createRemoteService(
            retrofit(), okHttpClient(), moshi(), new progress.ProgressInterceptor(progressInteractor())));

    /** Where the transfer backend's downloads report their progress. */
    public upload.ProgressInteractor progressInteractor() { return (upload.ProgressInteractor) progressInteractor.getComponent(); }
    /** The transfer backend (connection codes, relay, remote files). */
    public com.zalrozo.data.transfer.data.remote.RemoteService remoteService() {
        return (com.zalrozo.data.transfer.data.remote.RemoteService) remoteService.getComponent();
    }
    public app.analytics2.ErrorReporter errorReporter() { return new app.analytics5.ErrorLogger(); }
    public formatting.BytesFormatter bytesFormatter() { return new app.format3.ByteSizeFormatterImpl(); }
    public obvevio.util.Formatter2 transferFormatter() { return new obvevio.util.DefaultFormatter(); }
    /** Opens one file or shares picked files through the app's file provider (the storage screens' and bookmarks' importer). */
    public app.storage2.ContentImporter contentImporter() {
        app.fileimport.DirectoryProvider directories = new app.fileimport.DirectoryProvider(context());
        app.fileimport.FileManager files = new app.fileimport.FileManager(directories, new app.files.FileUtil());
        return new app.fileimport.ShareIntentFactory(context(), new app.fileimport.SharedFileProvider(context(), directories, files,
                new app.files.FileUtil(), errorReporter()), appConfiguration(), new strings.StringResource(context()),
                new app.dispatch3.DispatcherProvider(), new app.fileimport.FileImporter(new app.dispatch3.DispatcherProvider(),
                new data.resolver.ContentResolverImpl(context()), files));
    }
    // ---- end of the app-wide bindings ----
    // ---- launch and home singletons ----
    private final SingletonProvider mediaDatabase = new SingletonProvider(() -> androidx.room.Room.databaseBuilder(context(),
            com.zalrozo.storage.engine.impl.data.database.MediaDatabase.class, "media-database").build());

    /** The storage cleaner's media table (favoriteDao() is its MediaDao), the gallery's and home's source. */
    public com.zalrozo.storage.engine.impl.data.database.MediaDatabase mediaDatabase() {
        return (com.zalrozo.storage.engine.impl.data.database.MediaDatabase) mediaDatabase.getComponent();
    }
    private final SingletonProvider migrationDatabase = new SingletonProvider(() -> androidx.room.Room.databaseBuilder(context(),
            com.zalrozo.transfer_data.persistence.internal.MigrationDatabase.class, "transfer-data-database").build());

    /** What the transfers received: the apps waiting to be installed, the files and data. */
    public com.zalrozo.transfer_data.persistence.internal.MigrationDatabase migrationDatabase() {
        return (com.zalrozo.transfer_data.persistence.internal.MigrationDatabase) migrationDatabase.getComponent();
    }
    // ---- share singletons ----
    private final SingletonProvider shareSession = new SingletonProvider(() -> new app.content.selection.SelectedContentCache(
            new app.storage.memory.InMemoryKeyValueStore()));

    /** The files picked for the share under way: per type while choosing, then the confirmed ones. */
    public app.content.selection.SessionStore shareSession() { return (app.content.selection.SessionStore) shareSession.getComponent(); }
    /** The share history: the files the transfers received, kept in the transfer database. */
    public transfer.files.TransferredFileStore transferredFileStore() {
        return new transfer.files.TransferredFileStoreImpl(migrationDatabase().getTransferredFileDao(), new app.transfer3.TransferredFileMapper(),
                new app.dispatch3.DispatcherProvider());
    }
    // ---- clone singletons ----
    private final SingletonProvider transferredApplications = new SingletonProvider(() -> new transfer.TransferredApplicationStore(keyValueStore(), moshi()));

    /** The apps a clone brought to this phone, kept until they are installed or the pending tasks are cleared. */
    public transfer.TransferRepository transferredApplications() {
        return (transfer.TransferRepository) transferredApplications.getComponent();
    }
    // ---- transfer engine singletons ----
    private final SingletonProvider smartNetworkManager = new SingletonProvider(() -> new obvevio.socket.SmartNetworkManagerImpl(context(),
            new app.logging3.ConsolePrinter(), new app.network2.WifiInfoProvider(
                    (android.net.wifi.WifiManager) context().getSystemService(android.content.Context.WIFI_SERVICE), new osversion.OsVersionChecker(),
                    (android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))));
    private final SingletonProvider packetDataHolder = new SingletonProvider(() -> new transfer.DeviceInfoStore(keyValueStore()));

    /** The phone-to-phone link: one for the app, which sends or receives. */
    public smartnetwork.SmartNetworkManager smartNetworkManager() { return (smartnetwork.SmartNetworkManager) smartNetworkManager.getComponent(); }
    /** What is known of the peer phone during a transfer. */
    public transfer.PacketDataHolder packetDataHolder() { return (transfer.PacketDataHolder) packetDataHolder.getComponent(); }
    private final SingletonProvider transferSession = new SingletonProvider(session.TransferSessionRepository::new);
    private final SingletonProvider dataSenderRepository = new SingletonProvider(() -> transfer.EngineBindings.dataSenderRepository(this));

    /** The old phone's side of a clone or share: connects to the new phone and sends (contacts so far; the other senders wait for their files). */
    public transfer.DataSenderRepository dataSenderRepository() { return (transfer.DataSenderRepository) dataSenderRepository.getComponent(); }
    /** What the transfer's screens chose: the APK mode, the apps and contents to send. */
    public session.TransferSessionRepository transferSession() { return (session.TransferSessionRepository) transferSession.getComponent(); }
    private final SingletonProvider dataReceiverRepo = new SingletonProvider(() -> transfer.EngineBindings.dataReceiverRepo(this));

    /** The new phone's side of a clone or share: listens for the old phone and saves what it sends (contacts, media files, apps). */
    public app.context.DataReceiverRepo dataReceiverRepo() { return (app.context.DataReceiverRepo) dataReceiverRepo.getComponent(); }
    // ---- storage cleaner singletons ----
    private final SingletonProvider clutterFlyCore = new SingletonProvider(() -> new core.ClutterFlyCore(
            new app.content.MediaStoreSource(context(), new osversion.OsVersionChecker()), mediaDatabase().favoriteDao(),
            new app.settings.FlagPreferencesRepository(context()), new app.content.ContentReader(context()), mediaDatabase().myFolderDao(),
            new app.biometric.BiometricAuthenticator(context()), new app.media11.MediaScanner(context(), mediaDatabase().favoriteDao(),
            new app.dispatch3.DispatcherProvider(), analyticsTracker())));

    /** The storage cleaner's core: the device's MediaStore over the media table. */
    public core.ClutterFlyCore clutterFlyCore() { return (core.ClutterFlyCore) clutterFlyCore.getComponent(); }
    // ---- contacts cleaner singletons ----
    private final SingletonProvider contactSyncState = new SingletonProvider(contacts.ContactSyncState::new);

    /** The cleaner's chosen action and selection, handed from one of its screens to the next. */
    public contacts.ContactSyncState contactSyncState() { return (contacts.ContactSyncState) contactSyncState.getComponent(); }
    // ---- backup and profile singletons ----
    private final SingletonProvider bookmarksDatabase = new SingletonProvider(() -> app.backup.BackupBindings.bookmarksDatabase(this));

    /** The bookmarks and their categories, which the backup backs up and restores. */
    public androidx.room.RoomDatabase bookmarksDatabase() {
        return (androidx.room.RoomDatabase) bookmarksDatabase.getComponent();
    }
    // ---- QR scanner singletons ----
    private final SingletonProvider scannerDatabase = new SingletonProvider(() -> app.di4.DaoProvider.INSTANCE.provideScannerDatabase(context()));

    /** The scanner's history of scanned codes. */
    public com.zalrozo.scanner.engine.impl.database.ScannerDatabase scannerDatabase() {
        return (com.zalrozo.scanner.engine.impl.database.ScannerDatabase) scannerDatabase.getComponent();
    }

    @Override
    public RetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedCBuilder(singletonC);
    }

    @Override
    public ServiceComponentBuilder builder() {
        return new ServiceCBuilder(singletonC);
    }

    public static final class RetainedCBuilder implements RetainedComponentBuilder {
        public final AppSingletonComponent singletonC;
        public ViewModelCreationState creationState;

        public RetainedCBuilder(AppSingletonComponent singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public RetainedCBuilder creationState(ViewModelCreationState state) {
            this.creationState = ComponentHolder.checkNotNull(state);
            return this;
        }

        @Override
        public RetainedComponent build() {
            ComponentHolder.checkBuilderRequirement(creationState, ViewModelCreationState.class);
            return new RetainedC(singletonC, creationState);
        }
    }

    /** Lives as long as the activity's ViewModel store. */
    public static final class RetainedC implements RetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderProvider,
            ActivityRetainedComponentManager.ViewModelComponentBuilderProvider {
        public final AppSingletonComponent singletonC;
        public final ViewModelCreationState creationState;
        public final RetainedLifecycle lifecycle = ViewModelFactoryProvider.createFactory();

        public RetainedC(AppSingletonComponent singletonC, ViewModelCreationState creationState) {
            this.singletonC = singletonC;
            this.creationState = creationState;
        }

        @Override
        public ActivityComponentBuilder createComponent() {
            return new ActivityCBuilder(singletonC, this);
        }

        @Override
        public RetainedLifecycle retainedLifecycle() {
            return lifecycle;
        }
    }

    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public final AppSingletonComponent singletonC;
        public final RetainedC retainedC;
        public Activity activity;

        public ActivityCBuilder(AppSingletonComponent singletonC, RetainedC retainedC) {
            this.singletonC = singletonC;
            this.retainedC = retainedC;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = ComponentHolder.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityC build() {
            ComponentHolder.checkBuilderRequirement(activity, Activity.class);
            return new ActivityC(singletonC, retainedC, activity);
        }
    }

    /**
     * One per activity instance. Implements the activities' injector interfaces as their
     * activities join the build; each inject method sets the fields through the activity's field
     * injector, the subclass's and its bases'.
     */
    public static final class ActivityC implements
            // ---- launch and home ----
            app.home2.HomeActivityInjector,
            app.feedback3.FeedbackInjector,
            app.tutorial.TutorialActivityInjector,
            app.missing.ResourceMissingActivityInjector,
            // ---- share ----
            bravotix.BravoTixActivityInjector,
            bravotix.ShareTransferActivityInjector,
            // ---- clone ----
            feedback.FeedbackInjector,
            app.clone.CloneMainMembersInjector,
            app.clone.CloneTransferMembersInjector,
            // ---- storage cleaner ----
            app.storage4.StorageMembersInjector,
            // ---- contacts cleaner ----
            contacts.ContactsCleanerInjector,
            // ---- backup and profile ----
            app.profile.ProfileActivityInjector,
            ads.GoogleMobileAdsConsentManager,
            // ---- bookmarks ----
            app.bookmarks.ui.BookmarksActivityInjector,
            // ---- QR scanner ----
            app.scanner4.ScannerActivityInjector,
            // ---- network information and battery ----
            networkinjection.NetworkInformationActivityInjector,
            battery.main.BatteryMainInjector,
            // ---- subscription and ads ----
            app.torvoza.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            // ---- shared UI ----
            app.config2.ComposeBottomBannerActivityInjector,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.internal.GeneratedComponent,
            // ---- app-wide ----
            FragmentComponentManager.FragmentComponentBuilderProvider,
            viewmodelfactories.ViewModelFactoryProvider.ActivityEntryPoint,
            app.dashboard.launch.SplashComponent,
            com.zalrozo.common.ui.screen.activities.internal.WebViewActivityComponent {
        public final AppSingletonComponent singletonC;
        public final RetainedC retainedC;
        public final Activity activity;

        public ActivityC(AppSingletonComponent singletonC, RetainedC retainedC, Activity activity) {
            this.singletonC = singletonC;
            this.retainedC = retainedC;
            this.activity = activity;
        }

        @Override
        public FragmentComponentBuilder builder() {
            return new FragmentCBuilder(singletonC, this);
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            Map<Class<?>, Boolean> keys = new HashMap<>();
            for (Class<?> key : ViewModelC.viewModelClasses()) {
                keys.put(key, Boolean.TRUE);
            }
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelCBuilder(singletonC, retainedC);
        }

        @Override
        public void inject(com.zalrozo.beam.dashboard.activities.splash.SplashActivity splash) {
            splash.launchDataSource = app.launch.LaunchBindings.launchDataSource(splash);
            splash.analyticsTracker = app.launch.LaunchBindings.analyticsTracker(splash);
        }

        @Override
        public void injectActivity(com.zalrozo.common.ui.screen.activities.internal.WebViewActivity webView) {
            com.zalrozo.common.ui.screen.activities.internal.WebViewActivityInjections.injectDependency(webView,
                    com.zalrozo.common.ui.screen.activities.internal.WebViewBindings.syncApi(webView));
        }

        // Each feature's inject methods go below its own line.
        // ---- launch and home ----
        @Override
        public void inject(com.zalrozo.beam.dashboard.activities.home.HomeActivity home) {
            app.home2.HomeBindings.inject(home);
        }

        @Override
        public void injectInto(com.zalrozo.beam.dashboard.activities.feedback.FeedbackActivity feedback) {
            app.home2.HomeBindings.inject(feedback);
        }

        /** The tutorial has no injected fields; its pager's view model comes from ViewModelC. */
        @Override
        public void inject(com.zalrozo.beam.dashboard.activities.tutorial.TutorialActivity tutorial) {
        }

        /** The store link (the store app first, the web page if no store app opens it) and the navigator that opens it. */
        @Override
        public void injectInto(com.zalrozo.beam.dashboard.activities.resource_missing.ResourceMissingActivity missing) {
            app.missing.ResourceMissingActivityBinder.setHandler(missing, new store.link.StoreLinkUriBuilder(missing));
            app.missing.ResourceMissingActivityBinder.setGateway(missing, new app.share.ActivityNavigator(missing));
        }

        // ---- share ----
        /** The share module's permission screens, its full-screen ads and the opener of received files. */
        @Override
        public void inject(com.zalrozo.beam.share.presentation.activity.BravoTixActivity share) {
            bravotix.BravoTixActivityInjections.injectPermissionScreenProvider(share, app.permission3.PermissionBindings.screenProvider());
            bravotix.BravoTixActivityInjections.injectFullScreenAdManager(share, app.config2.BannerBaseBindings.fullScreenAdManager(share));
            bravotix.BravoTixActivityInjections.injectFileNavigator(share, app.share.ShareBindings.fileSharer(share));
        }

        /** The share transfer: the same permission screens, full-screen ads and file opener, and the OS version checks. */
        @Override
        public void inject(com.zalrozo.beam.share.presentation.activity.ShareTransferActivity transfer) {
            bravotix.ShareTransferActivityInjections.injectPermissionScreenProvider(transfer, app.permission3.PermissionBindings.screenProvider());
            bravotix.ShareTransferActivityInjections.injectFullScreenAdManager(transfer, app.config2.BannerBaseBindings.fullScreenAdManager(transfer));
            bravotix.ShareTransferActivityInjections.injectFileNavigator(transfer, app.share.ShareBindings.fileSharer(transfer));
            bravotix.ShareTransferActivityInjections.injectOsVersionChecker(transfer, new osversion.OsVersionChecker());
        }

        // ---- clone ----
        /** The clone's feedback form reads the configuration. */
        @Override
        public void inject(com.zalrozo.beam.clone.presentation.feedback.FeedbackActivity feedback) {
            feedback.setTracker(singletonC.appConfiguration());
        }

        @Override
        public void injectInto(com.zalrozo.beam.clone.presentation.activity.CloneMainActivity clone) {
            app.clone.CloneMainBindings.inject(clone);
        }

        @Override
        public void injectInto(com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity transfer) {
            app.clone.CloneMainBindings.inject(transfer);
        }

        // ---- storage cleaner ----
        @Override
        public void injectInto(com.zalrozo.beam.melnolia.presentation.activity.StorageActivity activity) {
            app.storage4.StorageBindings.inject(activity);
        }
        // ---- contacts cleaner ----
        @Override
        public void injectContactsCleanerActivity(com.zalrozo.beam.contactscleaner.activity.ContactsCleanerActivity activity) {
            contacts.ContactsCleanerBindings.inject(activity);
        }
        // ---- backup and profile ----
        @Override
        public void injectBackupActivity(com.zalrozo.backup.restore.ui.activity.BackupActivity activity) {
            app.backup.BackupScreenBindings.inject(activity, singletonC);
        }
        @Override
        public void inject(com.zalrozo.profile.ui.activity.ProfileActivity profile) {
            app.profile.ProfileActivityInjection.injectPresenter(profile, new session.UserSessionStore(singletonC.keyValueStore()));
            app.profile.ProfileActivityInjection.injectNavigator(profile, app.permission3.PermissionBindings.screenProvider());
        }
        // ---- bookmarks ----
        /** The bookmarks' mappers, link opener and ad manager. */
        @Override
        public void inject(com.zalrozo.bookmarks.ui.ui.activity.main.BookmarksActivity bookmarks) {
            app.bookmarks.BookmarksBindings.inject(bookmarks);
        }
        // ---- QR scanner ----
        /** The scanner's ad manager and the shared permission screens. */
        @Override
        public void injectInto(com.zalrozo.scanner.ui.activity.ScannerActivity scanner) {
            app.scanner4.ScannerActivityBinder.setMonitor(scanner, app.config2.BannerBaseBindings.fullScreenAdManager(scanner));
            app.scanner4.ScannerActivityBinder.setNavigator(scanner, app.permission3.PermissionBindings.screenProvider());
        }

        // ---- network information and battery ----
        /** The network information activity's ad manager and the shared permission screens. */
        @Override
        public void inject(com.zalrozo.network.information.ui.activity.NetworkInformationActivity network) {
            network.fullScreenAdManager = app.config2.BannerBaseBindings.fullScreenAdManager(network);
            network.permissionScreenProvider = app.permission3.PermissionBindings.screenProvider();
        }

        /** The battery activity's ad displayer and the shared permission screens. */
        @Override
        public void inject(com.zalrozo.battery.optimizer.ui.activity.BatteryMainActivity activity) {
            battery.main.BatteryMainFieldSetter.setPrimaryBus(activity, app.config2.BannerBaseBindings.fullScreenAdManager(activity));
            battery.main.BatteryMainFieldSetter.setSecondaryBus(activity, app.permission3.PermissionBindings.screenProvider());
        }
        // ---- subscription and ads ----
        /** No binding disables Hilt's fragment getContext fix. */
        @Override
        public java.util.Set<Boolean> getFlags() {
            return Collections.emptySet();
        }

        // ---- shared UI ----
        /** The banner base's fields (its Hilt base sets them before a feature's own inject runs). */
        @Override
        public void inject(com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity activity) {
            app.config2.BannerBaseBindings.inject(activity);
        }

    }

    public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public final AppSingletonComponent singletonC;
        public final ActivityC activityC;
        public Fragment fragment;

        public FragmentCBuilder(AppSingletonComponent singletonC, ActivityC activityC) {
            this.singletonC = singletonC;
            this.activityC = activityC;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = ComponentHolder.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentC build() {
            ComponentHolder.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentC(singletonC, activityC, fragment);
        }
    }

    /** One per fragment instance; implements the fragments' injector interfaces as they join. */
    public static final class FragmentC implements app.bridge.BridgeFragmentInjector, app.ui.module.FragmentInjector, app.subscription.active.ActiveSubscriptionInjector, app.state2.FragmentInjector, app.subscription3.ActiveSubscriptionListener, app.subscription.trial.TrialFragmentInjector {
        public final AppSingletonComponent singletonC;
        public final ActivityC activityC;
        public final Fragment fragment;

        public FragmentC(AppSingletonComponent singletonC, ActivityC activityC, Fragment fragment) {
            this.singletonC = singletonC;
            this.activityC = activityC;
            this.fragment = fragment;
        }

        // ---- subscription and ads ----
        @Override
        public void inject(com.zalrozo.beam.subscription.ui.bridge.ui.BridgeFragment bridge) {
            app.listing.PaywallBindings.inject(bridge, singletonC);
        }

        @Override
        public void inject(app.ui.module.SubscriptionFragment paywall) {
            app.listing.PaywallBindings.inject(paywall, singletonC);
        }

        @Override
        public void inject(com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionFragment active) {
            app.listing.PaywallBindings.inject(active, singletonC);
        }

        @Override
        public void inject(app.state2.SubscriptionFragment paywall) {
            app.listing.PaywallBindings.inject(paywall, singletonC);
        }

        @Override
        public void onSubscriptionActivated(com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionFragment active) {
            app.listing.PaywallBindings.inject(active, singletonC);
        }

        @Override
        public void inject(app.subscription.trial.SubscriptionTrialFragment trial) {
            app.listing.PaywallBindings.inject(trial, singletonC);
        }
    }

    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public final AppSingletonComponent singletonC;
        public final RetainedC retainedC;
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(AppSingletonComponent singletonC, RetainedC retainedC) {
            this.singletonC = singletonC;
            this.retainedC = retainedC;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = ComponentHolder.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = ComponentHolder.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelC build() {
            ComponentHolder.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            ComponentHolder.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelC(singletonC, retainedC, savedStateHandle, viewModelLifecycle);
        }
    }

    /**
     * One per view model. Its map gives each injectable view model's provider, keyed by the view
     * model's class (the committed key holders name them), as the view models join the build.
     */
    public static final class ViewModelC implements ViewModelComponent, dagger.hilt.internal.GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        public final AppSingletonComponent singletonC;
        public final RetainedC retainedC;
        public final SavedStateHandle savedStateHandle;
        public final ViewModelLifecycle viewModelLifecycle;

        public ViewModelC(AppSingletonComponent singletonC, RetainedC retainedC,
                SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.singletonC = singletonC;
            this.retainedC = retainedC;
            this.savedStateHandle = savedStateHandle;
            this.viewModelLifecycle = viewModelLifecycle;
        }

        /** The view models this component builds. */
        public static Class<?>[] viewModelClasses() {
            return new Class<?>[] {
                    // ---- view models whose dependencies the component binds ----
                    com.zalrozo.beam.share.presentation.activity.BravoTixViewModel.class,
                    com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel.class,
                    // ---- launch and home ----
                    com.zalrozo.beam.dashboard.activities.home.HomeViewModel.class,
                    com.zalrozo.beam.dashboard.ui.menu.MenuViewModel.class,
                    com.zalrozo.beam.dashboard.activities.feedback.FeedbackViewModel.class,
                    com.zalrozo.beam.dashboard.ui.rateus.RateUsVM.class,
                    com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel.class,
                    com.zalrozo.beam.dashboard.ui.setting.SettingsViewModel.class,
                    com.zalrozo.beam.dashboard.ui.home.DashboardViewModel.class,
                    // ---- share ----
                    com.zalrozo.beam.share.presentation.choose_network.ChooseNetworkViewModel.class,
                    com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel.class,
                    com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel.class,
                    com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM.class,
                    com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM.class,
                    com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel.class,
                    com.zalrozo.beam.share.presentation.history.HistoryViewModel.class,
                    com.zalrozo.beam.share.presentation.consent.ConsentViewModel.class,
                    com.zalrozo.beam.share.presentation.info.FileInformationVM.class,
                    com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreenViewModel.class,
                    // ---- share, receiving side ----
                    com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM.class,
                    // ---- clone ----
                    com.zalrozo.beam.clone.presentation.consent.ConsentViewModel.class,
                    com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksVM.class,
                    com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel.class,
                    com.zalrozo.beam.clone.presentation.feedback.FeedbackViewModel.class,
                    com.zalrozo.beam.clone.presentation.rate_us.RateUsVM.class,
                    com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionViewModel.class,
                    com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM.class,
                    com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel.class,
                    com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel.class,
                    com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderScreenViewModel.class,
                    com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel.class,
                    com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel.class,
                    com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel.class,
                    com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel.class,
                    // ---- storage cleaner ----
                    com.zalrozo.beam.melnolia.presentation.activity.StorageViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.consent.ConsentScreenViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.home.HomeVM.class,
                    com.zalrozo.beam.melnolia.presentation.all_media.media.AllMediaViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.all_media.other.OtherMediaViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.messages.MessagesViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.media_list.MediaListVM.class,
                    com.zalrozo.beam.melnolia.presentation.media_groups.MediaGroupsVM.class,
                    // ---- storage cleaner's files, trash and locked folder ----
                    com.zalrozo.beam.melnolia.presentation.locked.LockViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.trashed.TrashViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.file_explorer.FileExplorerViewModel.class,
                    com.zalrozo.beam.melnolia.presentation.details.files.FileInformationVM.class,
                    com.zalrozo.beam.melnolia.presentation.details.MediaInformationVM.class,
                    com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel.class,
                    // ---- contacts cleaner ----
                    com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel.class,
                    com.zalrozo.beam.contactscleaner.activity.ContactsCleanerViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.consent.ConsentViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.main.MainViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.processing.ProcessingViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.analyzing.AnalyzingViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.backuprestore.backupmenu.BackupAndRestoreViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.backuprestore.restore.ShowBackupListViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.manual_cleanup.selection.ManualCleanupViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.manual_cleanup.sync_accounts.SyncAccountManualCleanupViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.remove_incomplete.selection.RemoveIncompleteViewModel.class,
                    com.zalrozo.beam.contactscleaner.ui.merge_contacts.selection.MergeContactsViewModel.class,
                    // ---- backup and profile ----
                    com.zalrozo.backup.restore.ui.activity.BackupActivityViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.menu.MenuViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.type.ModuleSelectionViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.backup_and_restore.BackupAndRestoreViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.devices.DevicesViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.guide.PairDeviceGuideViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.restore.local.contacts.RestoreContactsViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks.RestoreBookmarksViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.processing.ProcessingViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.BackupFilesSelectionConfirmationViewModel.class,
                    com.zalrozo.backup.restore.ui.ui.desktop.sending.BackupSendingViewModel.class,
                    com.zalrozo.profile.ui.activity.ProfileViewModel.class,
                    com.zalrozo.profile.ui.ui.login.LoginViewModel.class,
                    com.zalrozo.profile.ui.ui.signup.SignUpViewModel.class,
                    com.zalrozo.profile.ui.ui.verification.VerificationViewModel.class,
                    com.zalrozo.profile.ui.ui.forgot.email.EmailViewModel.class,
                    com.zalrozo.profile.ui.ui.forgot.password.UpdatePasswordViewModel.class,
                    com.zalrozo.profile.ui.ui.profile.view.ProfileScreenViewModel.class,
                    com.zalrozo.profile.ui.ui.profile.edit.EditProfileScreenViewModel.class,
                    // ---- bookmarks ----
                    com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel.class,
                    com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel.class,
                    com.zalrozo.bookmarks.ui.ui.screens.category_list.CategoryListScreenViewModel.class,
                    com.zalrozo.bookmarks.ui.ui.screens.category_items.CategoryItemsScreenViewModel.class,
                    com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkScreenViewModel.class,
                    com.zalrozo.bookmarks.ui.ui.screens.add_category.AddCategoryViewModel.class,
                    // ---- QR scanner ----
                    com.zalrozo.scanner.ui.activity.ScannerViewModel.class,
                    com.zalrozo.scanner.ui.ui.consent.ConsentVM.class,
                    com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel.class,
                    com.zalrozo.scanner.ui.ui.history.HistoryViewModel.class,
                    com.zalrozo.scanner.ui.ui.simple.LinksViewModel.class,
                    com.zalrozo.scanner.ui.ui.vcard.VCardViewModel.class,
                    // ---- network information and battery ----
                    com.zalrozo.network.information.ui.activity.NetworkInformationViewModel.class,
                    com.zalrozo.network.information.ui.ui.consent.ConsentVM.class,
                    com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformationVM.class,
                    com.zalrozo.network.information.ui.ui.speedtest.SpeedTestVM.class,
                    com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel.class,
                    com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel.class,
                    com.zalrozo.battery.optimizer.ui.consent.ConsentVM.class,
                    com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel.class,
                    com.zalrozo.battery.optimizer.ui.life.BatteryLifeViewModel.class,
                    com.zalrozo.battery.optimizer.ui.usage.BatteryUsageViewModel.class,
                    // ---- subscription and ads ----
                    com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel.class,
                    com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionViewModel.class,
                    com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel.class,
                    com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionViewModel.class,
                    com.zalrozo.beam.subscription.ui.screen.how.HowItWorksViewModel.class,
                    // ---- shared UI ----
                    com.zalrozo.permission.screen.PermissionsViewModel.class,
                                };
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            // ---- view models whose dependencies the component binds ----
            map.put(com.zalrozo.beam.share.presentation.activity.BravoTixViewModel.class, () ->
                    new com.zalrozo.beam.share.presentation.activity.BravoTixViewModel(
                            new app.usage.ModuleUsageTracker(singletonC.keyValueStore()), singletonC.keyValueStore()));
            map.put(com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel.class, () ->
                    new com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel(new app.usage.ModuleUsageTracker(singletonC.keyValueStore())));
            // ---- launch and home ----
            map.put(com.zalrozo.beam.dashboard.activities.home.HomeViewModel.class, () -> app.home2.HomeBindings.homeViewModel(singletonC));
            map.put(com.zalrozo.beam.dashboard.ui.menu.MenuViewModel.class, () -> app.home2.HomeBindings.menuViewModel(singletonC));
            map.put(com.zalrozo.beam.dashboard.activities.feedback.FeedbackViewModel.class, () -> app.home2.HomeBindings.feedbackViewModel(singletonC));
            map.put(com.zalrozo.beam.dashboard.ui.rateus.RateUsVM.class, () ->
                    new com.zalrozo.beam.dashboard.ui.rateus.RateUsVM(new store.link.StoreLinkUriBuilder(singletonC.context())));
            map.put(com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel.class, () ->
                    new com.zalrozo.beam.dashboard.activities.tutorial.TutorialViewModel(new strings.StringResource(singletonC.context()), singletonC.appConfiguration()));
            map.put(com.zalrozo.beam.dashboard.ui.home.DashboardViewModel.class, () -> app.home2.DashboardBindings.dashboardViewModel(singletonC));
            map.put(com.zalrozo.beam.dashboard.ui.setting.SettingsViewModel.class, () -> app.home2.HomeBindings.settingsViewModel(singletonC, savedStateHandle));
            // ---- share ----
            map.put(com.zalrozo.beam.share.presentation.choose_network.ChooseNetworkViewModel.class, () -> app.share.ShareBindings.chooseNetworkViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel.class, () -> app.share.ShareBindings.receiverConnectionViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel.class, () -> app.share.ShareBindings.senderConnectionViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM.class, () -> app.share.ShareBindings.selectionConfirmationViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM.class, () -> app.share.ShareBindings.senderTransferViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel.class, () -> app.share.ShareBindings.homeViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.history.HistoryViewModel.class, () -> app.share.ShareBindings.historyViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.info.FileInformationVM.class, () -> app.share.ShareBindings.fileInformationViewModel(singletonC));
            map.put(com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreenViewModel.class, () -> app.share.ShareBindings.contentSelectionViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.beam.share.presentation.consent.ConsentViewModel.class, () ->
                    new com.zalrozo.beam.share.presentation.consent.ConsentViewModel(singletonC.experiments(), new app.usage.ModuleUsageTracker(singletonC.keyValueStore())));
            // ---- share, receiving side ----
            map.put(com.zalrozo.beam.share.presentation.transferring.receiver.ReceiverTransferVM.class, () ->
                    app.share.ReceiverTransferBindings.receiverTransferViewModel(singletonC, savedStateHandle));
            // ---- clone ----
            map.put(com.zalrozo.beam.clone.presentation.consent.ConsentViewModel.class, () ->
                    new com.zalrozo.beam.clone.presentation.consent.ConsentViewModel(singletonC.experiments(), new app.usage.ModuleUsageTracker(singletonC.keyValueStore())));
            map.put(com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksVM.class, () -> app.clone.CloneBindings.pendingTasksViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel.class, () -> app.clone.CloneBindings.mainViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.feedback.FeedbackViewModel.class, () -> app.clone.CloneBindings.feedbackViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.rate_us.RateUsVM.class, () -> app.clone.CloneBindings.rateUsViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionViewModel.class, () ->
                    app.clone.CloneMainBindings.typeSelectionViewModel(singletonC, app.home2.DashboardBindings.spaceCalculator(singletonC)));
            map.put(com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM.class, () ->
                    app.clone.CloneBindings.installApplicationViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel.class, () ->
                    app.clone.CloneBindings.senderConnectionViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel.class, () ->
                    app.clone.CloneBindings.receiverConnectionViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderScreenViewModel.class, () ->
                    app.clone.CloneBindings.waitingForSenderViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel.class, () ->
                    app.clone.CloneBindings.receiverTransferringViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel.class, () ->
                    app.clone.CloneBindings.completedViewModel(singletonC));
            map.put(com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel.class, () ->
                    app.clone.CloneBindings.senderTransferringViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel.class, () ->
                    app.clone.SenderDashboardBindings.senderDashboardViewModel(singletonC));
            // ---- storage cleaner ----
            for (Class<?> type : app.storage4.StorageBindings.viewModelTypes())
                map.put(type, () -> (ViewModel) app.storage4.StorageBindings.viewModel(singletonC, type, savedStateHandle));
            for (Class<?> type : app.storage4.AllMediaBindings.viewModelTypes())
                map.put(type, () -> (ViewModel) app.storage4.AllMediaBindings.viewModel(singletonC, type, savedStateHandle));
            for (Class<?> type : app.storage4.MessagesScreenBindings.viewModelTypes())
                map.put(type, () -> (ViewModel) app.storage4.MessagesScreenBindings.viewModel(singletonC, type, savedStateHandle));
            for (Class<?> type : app.storage4.MediaScreenBindings.viewModelTypes())
                map.put(type, () -> (ViewModel) app.storage4.MediaScreenBindings.viewModel(singletonC, type, savedStateHandle));
            // ---- storage cleaner's files, trash and locked folder ----
            for (Class<?> type : app.storage4.VaultScreenBindings.viewModelTypes())
                map.put(type, () -> (ViewModel) app.storage4.VaultScreenBindings.viewModel(singletonC, type, savedStateHandle));
            map.put(com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel.class, () ->
                    new com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder.AddFolderViewModel(savedStateHandle,
                            new validation.RuleInputValidator(), new strings.StringResource(singletonC.context())));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel.class, () -> new com.zalrozo.backup.restore.ui.ui.desktop.info.FileInformationViewModel(savedStateHandle,
                    new app.gallery.analysis.MediaFileRepository(singletonC.context(), singletonC.bytesFormatter(), new app.dispatch3.DispatcherProvider(),
                            singletonC.appConfiguration(), new strings.StringResource(singletonC.context())), singletonC.clutterFlyCore()));
            // ---- contacts cleaner ----
            for (Class<?> type : viewModelClasses()) if (type.getName().startsWith("com.zalrozo.beam.contactscleaner."))
                map.put(type, () -> (ViewModel) contacts.ContactsCleanerBindings.viewModel(singletonC, type, savedStateHandle));
            // ---- backup and profile ----
            map.put(com.zalrozo.backup.restore.ui.activity.BackupActivityViewModel.class, () -> new com.zalrozo.backup.restore.ui.activity.BackupActivityViewModel(
                    new app.usage.ModuleUsageTracker(singletonC.keyValueStore()),
                    app.permission3.PermissionBindings.permissionManager(singletonC.context(), singletonC.appConfiguration())));
            map.put(com.zalrozo.backup.restore.ui.ui.menu.MenuViewModel.class, () -> app.backup.BackupScreenBindings.menuViewModel(singletonC));
            map.put(com.zalrozo.backup.restore.ui.ui.type.ModuleSelectionViewModel.class, () -> app.backup.BackupScreenBindings.moduleSelectionViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.backup_and_restore.BackupAndRestoreViewModel.class, () -> app.backup.BackupScreenBindings.backupAndRestoreViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.devices.DevicesViewModel.class, () -> app.backup.BackupScreenBindings.devicesViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.add_device.AddDeviceViewModel.class, () -> app.backup.BackupScreenBindings.addDeviceViewModel(savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.guide.PairDeviceGuideViewModel.class, () -> app.backup.BackupScreenBindings.pairDeviceGuideViewModel(singletonC));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.pair.PairDeviceViewModel.class, () -> app.backup.BackupScreenBindings.pairDeviceViewModel(singletonC));
            map.put(com.zalrozo.backup.restore.ui.ui.restore.local.contacts.RestoreContactsViewModel.class, () -> app.backup.BackupScreenBindings.restoreContactsViewModel(singletonC));
            map.put(com.zalrozo.backup.restore.ui.ui.restore.local.bookmarks.RestoreBookmarksViewModel.class, () -> app.backup.BackupScreenBindings.restoreBookmarksViewModel(singletonC));
            map.put(com.zalrozo.backup.restore.ui.ui.processing.ProcessingViewModel.class, () -> app.backup.BackupScreenBindings.processingViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.detected.DeviceDetectedViewModel.class, () -> app.backup.BackupScreenBindings.deviceDetectedViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceViewModel.class, () -> app.backup.BackupScreenBindings.pairedDeviceViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.selection.BackupFilesSelectionViewModel.class, () -> app.backup.BackupScreenBindings.backupFilesSelectionViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.selection_confirmation.BackupFilesSelectionConfirmationViewModel.class, () ->
                    app.backup.BackupScreenBindings.backupFilesSelectionConfirmationViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.backup.restore.ui.ui.desktop.sending.BackupSendingViewModel.class, () -> app.backup.BackupScreenBindings.backupSendingViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.profile.ui.activity.ProfileViewModel.class, () -> new com.zalrozo.profile.ui.activity.ProfileViewModel(
                    new app.usage.ModuleUsageTracker(singletonC.keyValueStore()),
                    app.permission3.PermissionBindings.permissionManager(singletonC.context(), singletonC.appConfiguration())));
            map.put(com.zalrozo.profile.ui.ui.login.LoginViewModel.class, () -> new com.zalrozo.profile.ui.ui.login.LoginViewModel(singletonC.accountApi(),
                    new download.FileDownloader(singletonC.context(), singletonC.coreApiService(), new app.dispatch3.DispatcherProvider()), new session.UserSessionStore(singletonC.keyValueStore()), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context()))));
            map.put(com.zalrozo.profile.ui.ui.signup.SignUpViewModel.class, () -> new com.zalrozo.profile.ui.ui.signup.SignUpViewModel(singletonC.accountApi(), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context()))));
            map.put(com.zalrozo.profile.ui.ui.verification.VerificationViewModel.class, () -> new com.zalrozo.profile.ui.ui.verification.VerificationViewModel(savedStateHandle,
                    new app.dispatch3.DispatcherProvider(), singletonC.accountApi(), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context()))));
            map.put(com.zalrozo.profile.ui.ui.forgot.email.EmailViewModel.class, () -> new com.zalrozo.profile.ui.ui.forgot.email.EmailViewModel(singletonC.accountApi(), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context()))));
            map.put(com.zalrozo.profile.ui.ui.forgot.password.UpdatePasswordViewModel.class, () -> new com.zalrozo.profile.ui.ui.forgot.password.UpdatePasswordViewModel(savedStateHandle,
                    singletonC.accountApi(), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context()))));
            map.put(com.zalrozo.profile.ui.ui.profile.view.ProfileScreenViewModel.class, () -> new com.zalrozo.profile.ui.ui.profile.view.ProfileScreenViewModel(new session.UserSessionStore(singletonC.keyValueStore()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context())),
                    singletonC.accountApi(), new strings.StringResource(singletonC.context()), singletonC.deviceInfoProvider()));
            map.put(com.zalrozo.profile.ui.ui.profile.edit.EditProfileScreenViewModel.class, () -> new com.zalrozo.profile.ui.ui.profile.edit.EditProfileScreenViewModel(
                    new app.dispatch3.DispatcherProvider(), singletonC.accountApi(), new session.UserSessionStore(singletonC.keyValueStore()), new strings.StringResource(singletonC.context()), new app.profile.ui.DialogConfigFactory(new strings.StringResource(singletonC.context())), savedStateHandle));
            // ---- bookmarks ----
            map.put(com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel.class, () ->
                    new com.zalrozo.bookmarks.ui.ui.activity.main.BookmarkMainViewModel(new app.usage.ModuleUsageTracker(singletonC.keyValueStore())));
            map.put(com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel.class, () ->
                    new com.zalrozo.bookmarks.ui.ui.screens.consent.ConsentScreenViewModel(singletonC.experiments(),
                            new app.usage.ModuleUsageTracker(singletonC.keyValueStore())));
            for (Class<?> type : viewModelClasses()) if (type.getName().startsWith("com.zalrozo.bookmarks.ui.ui.screens.") && !map.containsKey(type))
                map.put(type, () -> (ViewModel) app.bookmarks.BookmarksBindings.viewModel(singletonC, type, savedStateHandle));
            // ---- QR scanner ----
            map.put(com.zalrozo.scanner.ui.activity.ScannerViewModel.class, () ->
                    new com.zalrozo.scanner.ui.activity.ScannerViewModel(new app.usage.ModuleUsageTracker(singletonC.keyValueStore()),
                            app.permission3.PermissionBindings.permissionManager(singletonC.context(), singletonC.appConfiguration())));
            map.put(com.zalrozo.scanner.ui.ui.consent.ConsentVM.class, () -> app.scanner4.ScannerBindings.consentVM(singletonC));
            map.put(com.zalrozo.scanner.ui.ui.scanner.ScannerViewModel.class, () -> app.scanner4.ScannerBindings.scannerViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.scanner.ui.ui.history.HistoryViewModel.class, () -> app.scanner4.ScannerBindings.historyViewModel(singletonC));
            map.put(com.zalrozo.scanner.ui.ui.simple.LinksViewModel.class, () -> app.scanner4.ScannerBindings.linksViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.scanner.ui.ui.vcard.VCardViewModel.class, () -> app.scanner4.ScannerBindings.vCardViewModel(singletonC, savedStateHandle));
            // ---- network information and battery ----
            map.put(com.zalrozo.network.information.ui.activity.NetworkInformationViewModel.class, () -> app.networkinfo.NetworkInfoBindings.activityViewModel(singletonC));
            map.put(com.zalrozo.network.information.ui.ui.consent.ConsentVM.class, () -> app.networkinfo.NetworkInfoBindings.consentVM(singletonC));
            map.put(com.zalrozo.network.information.ui.ui.networkinformation.NetworkInformationVM.class, () -> app.networkinfo.NetworkInfoBindings.networkInformationVM(singletonC));
            map.put(com.zalrozo.network.information.ui.ui.speedtest.SpeedTestVM.class, () -> app.networkinfo.NetworkInfoBindings.speedTestVM(singletonC));
            map.put(com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel.class, () -> app.networkinfo.NetworkInfoBindings.dataUsageViewModel(singletonC));
            map.put(com.zalrozo.battery.optimizer.ui.activity.BatteryMainViewModel.class, () -> app.battery.BatteryBindings.mainViewModel(singletonC));
            map.put(com.zalrozo.battery.optimizer.ui.consent.ConsentVM.class, () -> app.battery.BatteryBindings.consentVM(singletonC));
            map.put(com.zalrozo.battery.optimizer.ui.status.BatteryStatusViewModel.class, () -> app.battery.BatteryBindings.statusViewModel(singletonC));
            map.put(com.zalrozo.battery.optimizer.ui.life.BatteryLifeViewModel.class, () -> app.battery.BatteryBindings.lifeViewModel(singletonC, savedStateHandle));
            map.put(com.zalrozo.battery.optimizer.ui.usage.BatteryUsageViewModel.class, () -> app.battery.BatteryBindings.usageViewModel(singletonC));
            // ---- subscription and ads ----
            map.put(com.zalrozo.beam.subscription.ui.legacy.screen.main.SubscriptionViewModel.class, () ->
                    app.listing.PaywallBindings.subscriptionViewModel(singletonC));
            map.put(com.zalrozo.beam.subscription.ui.legacy.screen.active.ActiveSubscriptionViewModel.class, () ->
                    app.listing.PaywallBindings.activeSubscriptionViewModel(singletonC));
            map.put(com.zalrozo.beam.subscription.ui.screen.main.SubscriptionViewModel.class, () ->
                    app.listing.PaywallBindings.mainSubscriptionViewModel(singletonC));
            map.put(com.zalrozo.beam.subscription.ui.screen.active.ActiveSubscriptionViewModel.class, () ->
                    app.listing.PaywallBindings.newActiveSubscriptionViewModel(singletonC));
            map.put(com.zalrozo.beam.subscription.ui.screen.how.HowItWorksViewModel.class, () ->
                    app.listing.PaywallBindings.howItWorksViewModel(singletonC));
            // ---- shared UI ----
            map.put(com.zalrozo.permission.screen.PermissionsViewModel.class, () ->
                    app.permission3.PermissionBindings.permissionsViewModel(singletonC, savedStateHandle));
                        return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }

    public static final class ServiceCBuilder implements ServiceComponentBuilder {
        public final AppSingletonComponent singletonC;
        public Service service;

        public ServiceCBuilder(AppSingletonComponent singletonC) {
            this.singletonC = singletonC;
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = ComponentHolder.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceC build() {
            ComponentHolder.checkBuilderRequirement(service, Service.class);
            return new ServiceC(singletonC, service);
        }
    }

    /** One per service instance; implements the services' injector interfaces as they join. */
    public static final class ServiceC {
        public final AppSingletonComponent singletonC;
        public final Service service;

        public ServiceC(AppSingletonComponent singletonC, Service service) {
            this.singletonC = singletonC;
            this.service = service;
        }
    }
}
