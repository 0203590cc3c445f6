package app.selection.screens

import android.graphics.Bitmap
import app.core2.ApplicationInfo2
import app.ui.components3.WindowSize
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import kotlinx.coroutines.flow.Flow
import app.ui.util.NavigationCommand
import senderstate.SenderDashboardUiState
import window.WindowCategory

// The dashboard's state and items as the APK selection screens read them.

/** The phone's apps offered under Apps, with their icons and APK sizes, and whether each is picked. */
val SenderDashboardUiState.applications: List<ApplicationInfo2>
    get() = apps.map { ApplicationInfo2(it.name, it.packageName, it.icon, it.size, it.sizeFormatted, it.isSelected) }

/** The screen offers the choice of how apps go (their list, or with their APKs). */
val SenderDashboardUiState.isApplicationTransferModeSelectionEnabled: Boolean get() = true

/** How apps go was chosen in the popup already. */
val SenderDashboardUiState.isSelectionModeDisplayed: Boolean get() = showApkModeSelectionPopup

val SenderDashboardUiState.isAllApplicationsSelected: Boolean get() = allAppsSelected

/** The dashboard's navigation commands. */
val SenderDashboardViewModel.eventsFlow: Flow<NavigationCommand> get() = events

val ApplicationInfo2.icon: Bitmap? get() = appIcon

val ApplicationInfo2.isSelected: Boolean get() = selected

/** The app's size as the list shows it. */
val ApplicationInfo2.description: String get() = apkSizeFormatted

/** An app's key in the list: its package. */
val ApplicationInfo2.id: String get() = packageName

val WindowSize.sizeClass: WindowCategory get() = category
