package app.clone

import ads.AdRepository
import analytics.FirebaseEventLogger
import app.backup.source.WhatsAppMediaRepository
import app.biometric.UuidGenerator
import app.fileimport.DirectoryProvider
import app.files.FileUtil
import app.packages.PackageChecker
import app.capability.TransferEstimatorImpl
import app.contacts.MoshiJsonConverter
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.home2.DashboardBindings
import app.permission3.PermissionBindings
import app.ui.dialogs.TransferDialogConfigs
import apps.PackageIntentLauncher
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import com.zalrozo.migration.capabilities.time.TimeEstimator
import json.MoshiJsonParser
import osversion.OsVersionChecker
import permission3.PermissionMapper
import priretor.SenderDashboard
import showcase.ShowCaseChecker
import storage.KeyValueStorage
import strings.StringResource
import transfer.EngineBindings
import validation.RuleInputValidator

/** The old phone's category dashboard. */
object SenderDashboardBindings {

    /**
     * The dashboard's selection measures the phone's categories through the space calculator the type selection
     * uses, and times them by the new phone's estimate.
     */
    @JvmStatic
    fun senderDashboard(component: AppSingletonComponent): SenderDashboard = SenderDashboard(DashboardBindings.spaceCalculator(component),
        EngineBindings.capabilities(component), TimeEstimator(component.packetDataHolder()), component.packetDataHolder(),
        component.bytesFormatter(), TransferEstimatorImpl(component.migrationApiService(), MoshiJsonConverter(component.moshi())),
        WhatsAppMediaRepository(DirectoryProvider(component.context()), PackageChecker(component.context(), OsVersionChecker()), FileUtil()))

    @JvmStatic
    fun senderDashboardViewModel(component: AppSingletonComponent): SenderDashboardViewModel {
        val context = component.context()
        val senderDashboard = senderDashboard(component)
        return SenderDashboardViewModel(DispatcherProvider(), senderDashboard,
            PermissionBindings.permissionManager(context, component.appConfiguration()), component.dataSenderRepository(),
            component.packetDataHolder(), TransferDialogConfigs(app.resources.StringResource(context)),
            FirebaseEventLogger(component.analyticsTracker()), component.transferSession(), UuidGenerator(), OsVersionChecker(),
            MoshiJsonParser(component.moshi()), component.bytesFormatter(), PackageIntentLauncher(context),
            EngineBindings.capabilities(component), PermissionMapper(OsVersionChecker()), senderDashboard,
            CloneBindings.adRepository(component) as AdRepository, ShowCaseChecker(context), component.experiments(),
            KeyValueStorage(component.keyValueStore()), StringResource(context), RuleInputValidator())
    }
}
