/*
 * Renders a landscape install screen as a scrolling two-column grid with one rounded row per
 * application, under a navigation bar whose back action calls onBackPress. Each row shows the app
 * name, and its install status chooses what follows it: an install button, a running animation or
 * a check icon. A button click passes the row's AppInstallRequest back up to the layout. The
 * layout wraps it in an InstallApplicationEvent.InstallRequest with the context, the enabled flag
 * and the row's index, then hands it to onEvent. Each click first passes through that row's
 * ActionThrottler.
 */
package app.install.screens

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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationEvent
import app.install.ApplicationUiState
import app.compose.text.composeText as OutlinedMediumText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.receiver.state.AppInstallRequest
import app.receiver.state.AppInstallRequest.InstallStatus
import app.ui.theme.ItemBackgroundColor
import app.ui.theme.ItemBorderColor
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.HorizontalSpacer
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import app.ui.util.ActionThrottler
import app.components.data.ActionButton
import app.transfer.wifiinfo.ShowLottieAnimation
import app.image.transform.loadImagePainterContent

/**
 * The enabled flag plays no part in drawing. It is only forwarded inside every install event, so
 * whoever receives onEvent decides what a disabled click means. windowSize supplies the nav bar's
 * extended category, and its width sets the row height class.
 */
@Composable
fun InstallApplicationMobileLandscapeLayout(
    uiState: ApplicationUiState,
    enabled: Boolean,
    windowSize: WindowSize,
    onEvent: (InstallApplicationEvent) -> Unit,
    onBackPress: () -> Unit,
) {
    // The context is read during composition and captured by the click lambdas, so each event
    // carries the context current at the grid's last composition.
    val context = LocalContext.current
    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(R.string.install_applications),
        extendedCategory = windowSize.extendedCategory,
        onBackClick = onBackPress,
    ) {

        // The grid always has two columns, whatever the width. The 100dp bottom content padding
        // lets the last row scroll up past the screen's lower edge.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.gridSpacing),
            contentPadding = PaddingValues(
                bottom = 100.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.gridSpacing),
        ) {
            // Here index is the item's position in uiState.applications, so a click on the third
            // application sends index 2.
            itemsIndexed(
                items = uiState.applications,
            ) { index, app ->
                ApplicationItem(
                    application = app,
                    windowType = windowSize.width,
                    onEvent = { application ->
                        onEvent(
                            InstallApplicationEvent.InstallRequest(
                                context,
                                enabled,
                                application,
                                index,
                            ),
                        )
                    },
                )
            }
        }
    }
}

/**
 * What the row shows depends only on application.status. It reports a click by passing back the
 * same AppInstallRequest it received.
 */
@Composable
private fun ApplicationItem(
    application: AppInstallRequest,
    windowType: WindowType,
    onEvent: (AppInstallRequest) -> Unit,
) {
    // remember keeps one throttler for this grid slot across recompositions, so repeated taps on
    // the same row share its timing state.
    val actionThrottler = remember { ActionThrottler() }
    // Compact windows use a shorter item height
    val modifier = Modifier
        .fillMaxWidth()
        .height(
            if (windowType == WindowType.Compact) ThemeDimens.dimens.compactItemHeight else ThemeDimens.dimens.itemHeight,
        )
        .background(ItemBackgroundColor, RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
        .border(1.dp, ItemBorderColor.copy(alpha = 0.16f), RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
        .padding(horizontal = ThemeDimens.dimens.itemHorizontalPadding)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width the trailing element leaves free. A long name is
        // cut to one ellipsized line instead of pushing the button off the row.
        OutlinedMediumText(
            TextModel(
                text = application.name,
                typeface = TextStyle.BODY_1,
                color = R.color.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            ),
            Modifier.weight(1.0f),
        )
        HorizontalSpacer()
        when (application.status) {
            // Only this status shows something clickable, so it is the only branch that can emit
            // an event.
            InstallStatus.NOT_INSTALLED -> {
                ActionButton(
                    text = stringResource(
                        R.string.install,
                    ),
                    onClick = {
                        actionThrottler.runIfIntervalElapsed {
                            onEvent(application)
                        }
                    },
                )
            }

            InstallStatus.INSTALLING -> {
                // heightIn sets only a maximum, so the animation may be shorter than
                // animationMaxHeight but never taller.
                ShowLottieAnimation(
                    modifier =
                        Modifier
                            .heightIn(max = ThemeDimens.dimens.animationMaxHeight),
                    idAnim = pe.R.raw.installing_animation,
                )
            }

            InstallStatus.INSTALLED -> {
                loadImagePainterContent(
                    modifier =
                        Modifier
                            .size(ThemeDimens.dimens.statusIconSize),
                    data = pe.R.drawable.ic_check_app_installed,
                )
            }
        }
    }
}
