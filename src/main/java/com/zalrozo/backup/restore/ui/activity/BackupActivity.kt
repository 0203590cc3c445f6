/*
 * Shows the backup screen. On creation it switches to edge-to-edge drawing, then sets a Compose
 * tree (theme, full-size scaffold, column) whose content is OnContent. The activity-scoped view
 * model and three Hilt-injected objects are handed to OnContent. The activity itself keeps no
 * state beyond them.
 */
package com.zalrozo.backup.restore.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import dagger.hilt.android.AndroidEntryPoint
import app.share.FileSharer
import javax.inject.Inject
import app.backup.ui3.OnContent
import theme.AppTheme
import app.ui.theme2.AppColors
import sv.PermissionScreenProvider
import app.repository5.ProfileStore

@AndroidEntryPoint
class BackupActivity : Hilt_BackupActivity() {

    /**
     * Created lazily on first access and kept across configuration changes; Hilt supplies its
     * constructor arguments.
     */
    private val viewModel by viewModels<BackupActivityViewModel>()

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var appSecrets: ProfileStore

    @Inject
    lateinit var fileNavigator: FileSharer

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the @Inject fields during this call, so they must not be read before it.
        // Below, the status bar is fully transparent in both modes and the navigation bar uses
        // AppColors.overlayWhite as its light scrim.
        super.onCreate(savedInstanceState)
        // Dark mode detection is turned off, so the light scrims are always applied
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT) { false },
            navigationBarStyle = SystemBarStyle.auto(AppColors.overlayWhite, AppColors.scrimBlack) { false }
        )

        setContent {
            AppTheme {
                // The Column applies the scaffold padding, then consumes those same insets so that
                // windowInsetsPadding adds only the horizontal safe-drawing insets not already
                // covered, such as a side cutout in landscape. The container colour comes from
                // AppColors.color06 passed as a ULong, which this Color constructor reads as a
                // packed colour value.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = androidx.compose.ui.graphics.Color(AppColors.color06.toULong())
                ) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .consumeWindowInsets(innerPadding)
                            .windowInsetsPadding(
                                WindowInsets.safeDrawing
                                    .only(WindowInsetsSides.Horizontal)
                            )
                    ) {
                        // appSecrets and fileNavigator pass the injected ProfileStore and
                        // FileSharer under these parameter names.
                        OnContent(
                            viewModel = viewModel,
                            appSecrets = appSecrets,
                            permissionScreenProvider = permissionScreenProvider,
                            fileNavigator = fileNavigator
                        )
                    }
                }
            }
        }
    }
}
