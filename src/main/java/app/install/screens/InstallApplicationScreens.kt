package app.install.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.install.ApplicationUiState
import app.resources.R.raw as AnimationKeys
import app.resources.R.drawable as DrawableKeys
import app.resources3.StringResourceIds
import app.resources3.ColorValueResources
import app.image.transform.ImageLoader
import app.ui.util.ActionThrottler
import app.components.data.ActionButton as actionButton
import app.ui.components3.ContentLayoutWithNavBar
import app.transfer.wifiinfo.ShowLottieAnimation
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory
import app.ui.theme.ItemBackgroundColor
import app.ui.theme.ItemBorderColor
import app.ui.theme.ColorPalette
import app.ui.theme2.ThemeDimens
import app.compose.text.Text
import app.compose.text.TextData
import app.compose.text.TextStyle
import app.receiver.state.AppInstallRequest
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationEvent

@Composable
fun InstallApplicationTabletLandscapeScreen(
    modifier: Modifier = Modifier,
    uiState: ApplicationUiState,
    enabled: Boolean,
    onEvent: (InstallApplicationEvent) -> Unit,
    onBackPress: () -> Unit,
) {
    // Read once during composition and handed to every InstallRequest, because the click lambdas
    // run outside composition.
    val context: Context = LocalContext.current

    ContentLayoutWithNavBar(
        modifier = modifier.fillMaxSize(),
        title = stringResource(StringResourceIds.install_applications),
        extendedCategory = ExtendedWindowCategory.ST_LANDSCAPE,
        onBackClick = onBackPress
    ) {
        val dimens = ThemeDimens.getDimens()
        // enabled does not disable the grid or its buttons. It only travels inside the event, so
        // taps are always reported.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(bottom = 100.dp),
            verticalArrangement = Arrangement.spacedBy(dimens.gap),
            horizontalArrangement = Arrangement.spacedBy(dimens.gap),
        ) {
            // index is the item's position in uiState.applications at composition time and is sent
            // with the event next to the application itself.
            itemsIndexed(uiState.applications) { index, application ->
                ApplicationItemTabLandscape(application) { clickedApplication ->
                    onEvent(
                        InstallApplicationEvent.InstallRequest(
                            context,
                            enabled,
                            clickedApplication,
                            index
                        )
                    )
                }
            }
        }
    }
}

@Composable
fun ApplicationItemTabLandscape(
    application: AppInstallRequest,
    onClick: (AppInstallRequest) -> Unit,
) {
    // remember keeps one throttler per item across recompositions. A fresh instance on each
    // recomposition would reset its timing, so repeated taps would no longer be gated.
    val actionThrottler = remember { ActionThrottler() }
    val dimens = ThemeDimens.getDimens()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimens.itemHeight)
            .background(
                color = ItemBackgroundColor,
                shape = RoundedCornerShape(dimens.cornerRadius)
            )
            .border(
                width = 1.dp,
                color = ItemBorderColor.copy(alpha = 0.16f),
                shape = RoundedCornerShape(dimens.cornerRadius)
            )
            .padding(horizontal = dimens.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all width left after the status control, and one ellipsized
        // line keeps the row at its fixed height.
        Text(
            TextData(
                text = application.name,
                typeface = TextStyle.BODY_1,
                color = ColorValueResources.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            modifier = Modifier.weight(1f),
        )

        DefaultSpacer()

        // Only NOT_INSTALLED shows a button, so an item cannot be requested again while it is
        // installing or once it is installed.
        when (application.status) {
            AppInstallRequest.InstallStatus.NOT_INSTALLED -> {
                val text = stringResource(StringResourceIds.install)
                actionButton(
                    text = text,
                    onClick = { launchInstall(actionThrottler, onClick, application) }
                )
            }

            AppInstallRequest.InstallStatus.INSTALLING -> {
                // Capped so the animation cannot grow past the fixed row height.
                ShowLottieAnimation(
                    modifier = Modifier.heightIn(max = dimens.animationHeight),
                    idAnim = AnimationKeys.installing_animation,
                )
            }

            AppInstallRequest.InstallStatus.INSTALLED -> {
                ImageLoader.loadImagePainterContent(
                    DrawableKeys.ic_check_app_installed,
                    modifier = Modifier.size(dimens.iconSize),
                )
            }
        }
    }
}

/**
 * onClick is reached only through runIfIntervalElapsed, so the throttler decides which taps become
 * install requests.
 */
fun launchInstall(throttler: ActionThrottler, onClick: (AppInstallRequest) -> Unit, application: AppInstallRequest) {
    throttler.runIfIntervalElapsed {
        invokeWithApplication(onClick, application)
    }
}

fun invokeWithApplication(onClick: (AppInstallRequest) -> Unit, application: AppInstallRequest) {
    onClick(application)
}
