package app.share

import android.app.Activity
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.fileimport.FileManager
import app.fileimport.SharedFileProvider
import app.files.FileUtil
import app.clone.CloneBindings
import app.dialog.screens.DeleteDialogFactory
import app.migration.mapper.MediaContentMapper
import app.permission3.PermissionBindings
import app.usage.ModuleUsageTracker
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.share.presentation.choose_network.ChooseNetworkViewModel
import com.zalrozo.beam.share.presentation.history.HistoryViewModel
import com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel
import com.zalrozo.beam.share.presentation.sender.selection.ContentSelectionScreenViewModel
import com.zalrozo.beam.share.presentation.sender.selection_confirmation.SelectionConfirmationVM
import osversion.OsVersionChecker
import showcase.ShowCaseChecker
import source.Dispatcher
import strings.StringResource

/** The share module's objects as the injection graph hands them to its activities. */
object ShareBindings {
    /** Opens received files in other apps through the app's file provider. */
    @JvmStatic
    fun fileSharer(activity: Activity): FileSharer {
        val component = (activity.application as App).component as AppSingletonComponent
        val directories = DirectoryProvider(activity)
        val uris = SharedFileProvider(activity, directories, FileManager(directories, FileUtil()), FileUtil(), component.errorReporter())
        return FileSharer(activity, DispatcherProvider(), uris, ActivityNavigator(activity))
    }

    /** The share home: send, receive and the latest received files (whose apps install through the Dispatcher). */
    @JvmStatic
    fun homeViewModel(c: AppSingletonComponent): BeamHomeScreenViewModel {
        val context = c.context().also { Dispatcher.attach(it) }
        return BeamHomeScreenViewModel(c.eventTracker(), c.transferredFileStore(), MediaContentMapper(),
            PermissionBindings.permissionManager(context, c.appConfiguration()), CloneBindings.adRepository(c),
            (c.application() as App).subscriptionRepository, c.experiments(), c.keyValueStore(), ModuleUsageTracker(c.keyValueStore()),
            ShowCaseChecker(context), StringResource(context))
    }

    /** The share history: every received file, by type or by month. */
    @JvmStatic
    fun historyViewModel(c: AppSingletonComponent): HistoryViewModel {
        val context = c.context().also { Dispatcher.attach(it) }
        return HistoryViewModel(CloneBindings.adRepository(c), DispatcherProvider(), MediaContentMapper(), c.transferredFileStore(),
            c.bytesFormatter(), DeleteDialogFactory(StringResource(context)), OsVersionChecker(),
            PermissionBindings.permissionManager(context, c.appConfiguration()))
    }

    /** The confirmation of the picked files before the network is chosen. */
    @JvmStatic
    fun selectionConfirmationViewModel(c: AppSingletonComponent) =
        SelectionConfirmationVM(c.eventTracker(), c.shareSession(), CloneBindings.adRepository(c), DispatcherProvider(), c.experiments())

    /** The content selection: the phone's pictures, videos, audio, files and apps, picked into the share session. */
    @JvmStatic
    fun contentSelectionViewModel(c: AppSingletonComponent, handle: androidx.lifecycle.SavedStateHandle): ContentSelectionScreenViewModel {
        val context = c.context()
        val directories = DirectoryProvider(context)
        val files = FileManager(directories, FileUtil())
        val resolver = data.resolver.ContentResolverImpl(context)
        val media = app.repository.MediaFileLoader(app.media3.MediaFileRepository(context, resolver, OsVersionChecker()),
            app.fileimport.FileImporter(DispatcherProvider(), resolver, files), DispatcherProvider(), app.files3.MimeTypeFileResolver(),
            SharedFileProvider(context, directories, files, FileUtil(), c.errorReporter()))
        val apps = app.media3.InstalledAppRepository(context.packageManager, DispatcherProvider(), k10.ApplicationVendorChecker(context.packageManager), OsVersionChecker())
        return ContentSelectionScreenViewModel(handle, PermissionBindings.permissionManager(context, c.appConfiguration()), StringResource(context),
            c.eventTracker(), app.transfer4.MediaContentRepository(media, DispatcherProvider(), apps), c.shareSession(), DispatcherProvider(),
            ShowCaseChecker(context), c.bytesFormatter(), FileUtil())
    }

    /** The choice between a nearby and a remote share, and the remote share's code and storage purchase. */
    @JvmStatic
    fun chooseNetworkViewModel(c: AppSingletonComponent): ChooseNetworkViewModel {
        val context = c.context()
        val strings = StringResource(context)
        return ChooseNetworkViewModel(PermissionBindings.permissionManager(context, c.appConfiguration()), strings, activations(c),
            c.shareSession(), c.eventTracker(), transfer.EngineBindings.networkState(c), (c.application() as App).inAppPurchase,
            c.bytesFormatter(), app.dialog.screens.PendingPurchaseDialogFactory(strings), app.dialogs2.StringResourceDialogFactory(strings),
            app.backup.PurchasedStorageAdapter(zenrero.SubscriptionStoreImpl(c.keyValueStore())), CloneBindings.adRepository(c),
            ShowCaseChecker(context), c.experiments(), app.connection.ui.ConnectionDialogs(strings), c.appConfiguration())
    }

    /** The receiver's waiting screen: its QR code and activation code on the local Wi-Fi, and the sender's request to connect. */
    @JvmStatic
    fun receiverConnectionViewModel(c: AppSingletonComponent): com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel {
        val strings = StringResource(c.context())
        return com.zalrozo.beam.share.presentation.connection.receiver.ReceiverConnectionViewModel(c.deviceInfoProvider(),
            transfer.EngineBindings.network(c), transfer.EngineBindings.activationCodes(c),
            app.capability.TransferEstimatorImpl(c.migrationApiService(), app.contacts.MoshiJsonConverter(c.moshi())), c.dataReceiverRepo(),
            c.packetDataHolder(), transfer.EngineBindings.networkState(c), DispatcherProvider(), app.connection.ui.ConnectionDialogs(strings),
            theme.color.ColorResolver(c.context()), transfer.EngineBindings.capabilities(c), CloneBindings.adRepository(c), ShowCaseChecker(c.context()),
            c.eventTracker(), c.experiments(), strings)
    }

    /** The sender's connection screen: the receiver's QR code or activation code, the checks of the Wi-Fi, then the link to it. */
    @JvmStatic
    fun senderConnectionViewModel(c: AppSingletonComponent): com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel {
        val context = c.context()
        val strings = StringResource(context)
        return com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel(transfer.EngineBindings.activationCodes(c),
            transfer.EngineBindings.network(c), transfer.EngineBindings.networkState(c), c.dataSenderRepository(),
            PermissionBindings.permissionManager(context, c.appConfiguration()), c.eventTracker(), dialogs.DialogFactory(strings),
            c.deviceInfoProvider(), CloneBindings.adRepository(c), strings, c.experiments(), c.appConfiguration(), DispatcherProvider(),
            ShowCaseChecker(context), c.transferSession(), c.shareSession())
    }

    /** The remote share's activation codes: the backend makes a connection for the sender and joins the receiver to it by its code. */
    @JvmStatic
    fun activations(c: AppSingletonComponent): app.activation.ActivationRepository =
        app.activation.ActivationRepositoryImpl2(
            transfer.api.TransferRemoteDataSource(c.migrationApiService(), transfer.EngineBindings.network(c),
                object : obvevio.util.ConnectionInfo { override fun isEnabled() = false },
                app.contacts.MoshiJsonConverter(c.moshi()), DispatcherProvider(), c.deviceInfoProvider()),
            app.device2.RegistrationRepository(app.transfer.data.ConnectionDataSource(app.transfer.api.ConnectionMapperImpl(),
                c.remoteService(), json.MoshiJsonParser(c.moshi())), DispatcherProvider(), c.deviceInfoProvider()),
            app.activation3.ReceiverConnectionMapper(),
        )

    /** The file-details sheet, reading files through the gallery's file repository. */
    @JvmStatic
    fun fileInformationViewModel(c: AppSingletonComponent) = com.zalrozo.beam.share.presentation.info.FileInformationVM(
        app.gallery.analysis.MediaFileRepository(c.context(), c.bytesFormatter(), DispatcherProvider(), c.appConfiguration(), StringResource(c.context())),
        c.context(), c.clutterFlyCore())

    /** The sender's transfer: the picked files sent to the receiver, with their progress and the transfer's dialogs. */
    @JvmStatic
    fun senderTransferViewModel(c: AppSingletonComponent, handle: androidx.lifecycle.SavedStateHandle): com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM {
        val context = c.context().also { Dispatcher.attach(it) }
        val strings = StringResource(context)
        return com.zalrozo.beam.share.presentation.transferring.sender.SenderTransferVM(handle, context, c.dataSenderRepository(),
            MediaContentMapper(), c.shareSession(), c.transferSession(), strings, DispatcherProvider(),
            analytics.FirebaseEventLogger(c.analyticsTracker()), DispatcherProvider(), CloneBindings.adRepository(c), c.bytesFormatter(),
            PermissionBindings.permissionManager(context, c.appConfiguration()), remote.RemoteStorageRepository(),
            app.transfer.sender.TransferDialogs(strings), c.packetDataHolder(), c.experiments(), app.home2.HomeBindings.eventsUploader(c),
            ShowCaseChecker(context), c.keyValueStore())
    }
}
