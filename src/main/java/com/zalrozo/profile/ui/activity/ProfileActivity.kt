/*
 * Hosts the profile screen. Hilt injects a permission screen provider and a profile store, and the
 * view model comes from the activity's ViewModel store. onCreate draws edge to edge, then sets
 * Compose content that passes all three to OnContent. The Scaffold handles its own padding, while
 * the column adds only the horizontal safe-drawing insets.
 */
package com.zalrozo.profile.ui.activity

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
import javax.inject.Inject
import permissions.PermissionScreenProvider
import app.profile.OnContent
import app.repository5.ProfileStore
import app.ui.theme2.AppColors
import theme.AppTheme

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity() {

    @Inject
    lateinit var permissionScreenProvider: PermissionScreenProvider

    @Inject
    lateinit var appSecrets: ProfileStore

    private val viewModel by viewModels<ProfileViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt's generated base class fills the @Inject fields during super.onCreate, so this call
        // must come before setContent reads them.
        super.onCreate(savedInstanceState)

        // Both detectDarkMode lambdas return false, so the light style is always chosen. That
        // gives a transparent status bar, the overlayWhite navigation bar scrim and dark system
        // icons.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT,
                detectDarkMode = { resources -> false },
            ),
            navigationBarStyle = SystemBarStyle.auto(
                lightScrim = AppColors.overlayWhite,
                darkScrim = AppColors.scrimBlack,
                detectDarkMode = { resources -> false },
            )
        )

        setContent {
            AppTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = androidx.compose.ui.graphics.Color(AppColors.color06.toULong()),
                    content = { innerPadding ->
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(innerPadding)
                                .consumeWindowInsets(innerPadding)
                                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                        ) {
                            OnContent(viewModel, appSecrets, permissionScreenProvider)
                        }
                    }
                )
            }
        }
    }
}
