package app.clone

import android.content.Context
import android.net.ConnectivityManager
import app.config2.BannerBaseBindings
import app.di.AppSingletonComponent
import app.dialog4.PendingActionsDialog
import app.dispatch3.DispatcherProvider
import app.fileimport.DirectoryProvider
import app.network2.ConnectivityStatusMonitor
import app.network2.NetworkStatusFlow
import app.permission3.PermissionBindings
import app.space.SpaceCalculator
import app.transfer4.ApkDirectories
import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity
import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity
import osversion.OsVersionChecker
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionViewModel
import mapper.TransferredApplicationMapper
import showcase.ShowCaseChecker
import strings.StringResource

/** What the component hands the clone's first activity and its role choice. */
object CloneMainBindings {

    /** The full-screen ads of the clone and the permission screen it opens. */
    @JvmStatic
    fun inject(activity: CloneMainActivity) {
        CloneMainFieldInjector.setState(activity, BannerBaseBindings.fullScreenAdManager(activity))
        CloneMainFieldInjector.setPresenter(activity, PermissionBindings.screenProvider())
    }

    /** The transfer activity: the clone's full-screen ads, the permission screen, the OS version for reading its start role. */
    @JvmStatic
    fun inject(activity: CloneTransferActivity) {
        CloneTransferFieldInjector.setState(activity, BannerBaseBindings.fullScreenAdManager(activity))
        CloneTransferFieldInjector.setEvents(activity, OsVersionChecker())
        CloneTransferFieldInjector.setPresenter(activity, PermissionBindings.screenProvider())
    }

    /** The role choice: the apps a former clone left to install, the network state for receiving, the WhatsApp data to restore. */
    @JvmStatic
    fun typeSelectionViewModel(component: AppSingletonComponent, spaceCalculator: SpaceCalculator): TypeSelectionViewModel {
        val context = component.context()
        val strings = StringResource(context)
        val transferred = component.transferredApplications()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return TypeSelectionViewModel(
            transferred,
            ApkDirectories(component.appConfiguration(), DirectoryProvider(context)),
            transferred,
            TransferredApplicationMapper(context.packageManager),
            PendingActionsDialog(strings),
            component.keyValueStore(),
            component.experiments(),
            DispatcherProvider(),
            ShowCaseChecker(context),
            spaceCalculator,
            strings,
            component.eventTracker(),
            PermissionBindings.permissionManager(context, component.appConfiguration()),
            ConnectivityStatusMonitor(NetworkStatusFlow(connectivity, DispatcherProvider()), connectivity, DispatcherProvider()),
        )
    }
}
