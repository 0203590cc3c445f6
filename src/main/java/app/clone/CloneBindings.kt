package app.clone

import ad.controller.AdAnalyticsEvent
import ad.controller.FullScreenAdManager
import ads.AdRepository
import app.ads4.AdBlockLimiter
import app.di.AppSingletonComponent
import app.dialog6.ReceiverDialogs
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.packages.PackageChecker
import app.scanner2.ScannerHost
import app.time.SystemClock2
import app.usage.ModuleUsageTracker
import app.transfer4.ApkDirectories
import app.feedback3.FeedbackDialogs2
import app.home2.HomeBindings
import apps.PackageIntentLauncher
import com.zalrozo.beam.clone.presentation.feedback.FeedbackViewModel
import com.zalrozo.beam.clone.presentation.rate_us.RateUsVM
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenViewModel
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.activity.CloneMainViewModel
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTasksVM
import mapper.TransferredApplicationMapper
import com.zalrozo.beam.clone.presentation.connection.sender.SenderConnectionViewModel
import com.zalrozo.beam.clone.presentation.connection.receiver.ReceiverConnectionViewModel
import app.capability.TransferEstimatorImpl
import app.contacts.MoshiJsonConverter
import theme.color.ColorResolver
import dialogs.DialogFactory
import transfer.EngineBindings
import app.install3.InstallAdapter
import app.permission3.PermissionBindings
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationVM
import osversion.OsVersionChecker
import pending.task.ui.PendingTaskDialogFactory
import showcase.ShowCaseChecker
import store.link.StoreLinkUriBuilder
import strings.StringResource
import validation.RuleInputValidator
import android.content.Context
import android.telephony.TelephonyManager
import app.device.TelephonyInfoProvider
import app.dialog5.PermissionDialogFactory
import com.zalrozo.beam.clone.presentation.receiver.waiting_for_sender.WaitingForSenderScreenViewModel
import permission3.PermissionMapper
import com.zalrozo.beam.clone.presentation.transferring.recieving.ReceiverTransferringDataScreenViewModel
import com.zalrozo.migration.capabilities.time.TimeEstimator
import datetime.DateTimeProvider
import receiver.DataReceiver
import androidx.lifecycle.SavedStateHandle
import app.dialog.ResourceDialogFactory
import com.zalrozo.beam.clone.presentation.transferring.sending.SenderTransferringDataScreenViewModel

/** What the component hands the clone's screens: their view models and the ad repository they share the ad limit through. */
object CloneBindings {

    /** The module ads of the configuration, shown within the ad limit, following a full-screen ad manager of the app. */
    @JvmStatic
    fun adRepository(component: AppSingletonComponent): ScannerHost {
        val app = component.application() as App
        return AdRepository(
            FullScreenAdManager(DispatcherProvider(), app.subscriptionRepository, AdAnalyticsEvent(component.analyticsTracker()),
                app, component.keyValueStore(), component.analyticsTracker()),
            AdBlockLimiter(component.keyValueStore(), SystemClock2())
        )
    }

    /** The clone's first activity: whether the consent still comes first. */
    @JvmStatic
    fun mainViewModel(component: AppSingletonComponent): CloneMainViewModel =
        CloneMainViewModel(ModuleUsageTracker(component.keyValueStore()), adRepository(component), component.keyValueStore())

    /** The pending tasks after a clone: install the received apps, restore WhatsApp. */
    @JvmStatic
    fun pendingTasksViewModel(component: AppSingletonComponent): PendingTasksVM {
        val context = component.context()
        val strings = StringResource(context)
        val transferred = component.transferredApplications()
        return PendingTasksVM(
            DispatcherProvider(),
            ApkDirectories(component.appConfiguration(), DirectoryProvider(context)),
            transferred,
            transferred,
            TransferredApplicationMapper(context.packageManager),
            PendingTaskDialogFactory(strings),
            adRepository(component),
            ShowCaseChecker(context),
            ReceiverDialogs(component.appConfiguration(), strings),
            component.experiments(),
            component.keyValueStore(),
            PackageChecker(context, OsVersionChecker()),
            PackageIntentLauncher(context),
            component.analyticsTracker(),
        )
    }

    /** The received apps to install, installed one by one through the package installer. */
    @JvmStatic
    fun installApplicationViewModel(component: AppSingletonComponent): InstallApplicationVM {
        val context = component.context()
        return InstallApplicationVM(component.transferredApplications(), InstallAdapter(),
            PermissionBindings.permissionManager(context, component.appConfiguration()), adRepository(component),
            TransferredApplicationMapper(context.packageManager), component.experiments(), component.eventTracker())
    }

    /** The old phone's connection: the new phone's QR code or activation code, then the link to it. */
    @JvmStatic
    fun senderConnectionViewModel(component: AppSingletonComponent): androidx.lifecycle.ViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return SenderConnectionViewModel(EngineBindings.activationCodes(component), EngineBindings.network(component),
            EngineBindings.networkState(component), component.dataSenderRepository(),
            PermissionBindings.permissionManager(context, component.appConfiguration()), component.eventTracker(), DialogFactory(strings),
            component.transferSession(), strings, component.deviceInfoProvider(), ShowCaseChecker(context),
            (component.application() as App).subscriptionRepository, component.experiments(), component.appConfiguration(),
            DispatcherProvider(), ModuleUsageTracker(component.keyValueStore()))
    }

    /** The new phone's connection: its QR code and activation code, then the old phone's link and the time estimate. */
    @JvmStatic
    fun receiverConnectionViewModel(component: AppSingletonComponent): androidx.lifecycle.ViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return ReceiverConnectionViewModel(component.deviceInfoProvider(), EngineBindings.network(component), EngineBindings.activationCodes(component),
            TransferEstimatorImpl(component.migrationApiService(), MoshiJsonConverter(component.moshi())), component.dataReceiverRepo(),
            component.packetDataHolder(), EngineBindings.networkState(component), DispatcherProvider(), DialogFactory(strings), ColorResolver(context),
            EngineBindings.capabilities(component), ShowCaseChecker(context), component.experiments(), strings, component.eventTracker())
    }

    /** The new phone after the old phone's link: it waits for the categories, asks for their permissions, then shows the transfer. */
    @JvmStatic
    fun waitingForSenderViewModel(component: AppSingletonComponent): WaitingForSenderScreenViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return WaitingForSenderScreenViewModel(component.appConfiguration(), component.dataReceiverRepo(),
            PermissionBindings.permissionManager(context, component.appConfiguration()), component.eventTracker(),
            PermissionDialogFactory(strings), adRepository(component), EngineBindings.capabilities(component),
            PermissionMapper(OsVersionChecker()), component.packetDataHolder(), strings, OsVersionChecker(), component.experiments(),
            DispatcherProvider(), TelephonyInfoProvider(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
                context.packageManager, context), component.keyValueStore())
    }

    /** The new phone's transfer: the categories arriving from the old phone, their progress and the end. */
    @JvmStatic
    fun receiverTransferringViewModel(component: AppSingletonComponent): ReceiverTransferringDataScreenViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return ReceiverTransferringDataScreenViewModel(DispatcherProvider(), DataReceiver(component.dataReceiverRepo()),
            component.transferSession(), TimeEstimator(component.packetDataHolder()), component.transferFormatter(),
            PackageChecker(context, OsVersionChecker()), PackageIntentLauncher(context), component.eventTracker(), adRepository(component),
            EngineBindings.capabilities(component), ReceiverDialogs(component.appConfiguration(), strings), strings,
            component.packetDataHolder(), ShowCaseChecker(context), HomeBindings.eventsUploader(component), component.experiments(),
            object : DateTimeProvider {}, { 0L }, component.keyValueStore())
    }

    /** The old phone's transfer: the chosen categories (the route's arguments) sent one by one, their progress and the end. */
    @JvmStatic
    fun senderTransferringViewModel(component: AppSingletonComponent, savedStateHandle: SavedStateHandle): SenderTransferringDataScreenViewModel {
        val context = component.context()
        val strings = StringResource(context)
        return SenderTransferringDataScreenViewModel(savedStateHandle, component.dataSenderRepository(), component.transferSession(),
            TimeEstimator(component.packetDataHolder()), component.transferFormatter(), DispatcherProvider(), component.eventTracker(),
            adRepository(component), EngineBindings.capabilities(component), ResourceDialogFactory(strings), strings,
            component.packetDataHolder(), ShowCaseChecker(context), component.experiments(), object : DateTimeProvider {},
            HomeBindings.eventsUploader(component), component.keyValueStore())
    }

    /** The new phone's last step: the suggestions after a clone, back to the type selection through the interstitial when the experiment asks. */
    @JvmStatic
    fun completedViewModel(component: AppSingletonComponent): CompletedDataScreenViewModel =
        CompletedDataScreenViewModel(component.eventTracker(), adRepository(component), component.experiments(), component.keyValueStore())

    /** The clone's copy of the feedback form; it sends through home's feedback reporter (the backend, the log attached on request). */
    @JvmStatic
    fun feedbackViewModel(component: AppSingletonComponent): FeedbackViewModel {
        val strings = StringResource(component.context())
        return FeedbackViewModel(strings, DispatcherProvider(), HomeBindings.feedbackViewModel(component).dashboardRepository,
            FeedbackDialogs2(strings), RuleInputValidator())
    }

    /** The clone's rate-us sheet: the store page for a good rating, the clone's feedback form otherwise. */
    @JvmStatic
    fun rateUsViewModel(component: AppSingletonComponent): RateUsVM = RateUsVM(StoreLinkUriBuilder(component.context()))
}
