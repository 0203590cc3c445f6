package app.clone

import android.content.Context
import app.di.AppSingletonComponent
import app.dispatch3.DispatcherProvider
import app.media3.InstalledAppRepository
import com.brabedor.datatransferapp.filesharing.App
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import k10.ApplicationVendorChecker
import osversion.OsVersionChecker
import transferitems.AppItem

/** The old phone's app picker. */
object ApkSelectionBindings {

    /**
     * Offers the phone's installed apps (the system's left out) under the dashboard's Apps, each with its icon and
     * APK size and all picked, the first time the picker opens; later visits keep the picks.
     */
    suspend fun offerInstalledApps(viewModel: SenderDashboardViewModel, context: Context) {
        if (viewModel.state.value.apps.isNotEmpty()) return
        val packageManager = context.packageManager
        val bytesFormatter = ((context.applicationContext as App).component as AppSingletonComponent).bytesFormatter()
        val apps = InstalledAppRepository(packageManager, DispatcherProvider(), ApplicationVendorChecker(packageManager), OsVersionChecker())
            .loadApps(false)
            .map { AppItem(it.packageName, it.label, true, it.icon, it.totalSize, bytesFormatter.format(it.totalSize, showUnit = true)) }
        viewModel.updateUi { it.copy(apps = apps, allAppsSelected = apps.isNotEmpty()) }
    }
}
