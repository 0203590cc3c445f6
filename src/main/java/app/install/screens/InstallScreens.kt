/*
 * Renders a single-column, tablet-portrait list of install requests, where each row shows the app
 * name and a trailing widget chosen by the request's install status. The public screen composable
 * wraps each row's tap into an InstallApplicationEvent.InstallRequest carrying the context, the
 * showDetails flag, the tapped request and its list index. The private row composable reports only
 * which request was tapped, routing the tap through a throttler kept across recompositions.
 */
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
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
import app.transfer.wifiinfo.ShowLottieAnimation
import app.receiver.state.AppInstallRequest
import app.receiver.state.AppInstallRequest.InstallStatus
import app.tutorial2.PrimaryButton
import clone.R as CloneR
import com.zalrozo.beam.clone.presentation.pending.install_application.InstallApplicationEvent
import common.R
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.HorizontalSpacer
import app.image.transform.ImageLoader
import app.ui.theme.ItemBackgroundColor as surfaceColor
import app.ui.theme.ItemBorderColor as outlineColor
import app.ui.components3.ExtendedWindowCategory
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.compose.text.ComposeText as AppText
import typography.TextSpec
import typography.TextType
import app.install.ApplicationUiState

@Composable
private fun ApplicationItemTabPortrait(
    application: AppInstallRequest,
    onEvent: (AppInstallRequest) -> Unit
) {
    // remember keeps one ActionThrottler per row across recompositions, so its state carries over
    // between taps; without remember, every recomposition would create a fresh instance.
    val clickThrottler = remember { ActionThrottler() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemeDimens.dimens.itemHeight)
            .background(surfaceColor, RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
            .border(
                1.dp,
                outlineColor.copy(alpha = 0.16f),
                RoundedCornerShape(ThemeDimens.dimens.cornerRadius)
            )
            .padding(horizontal = ThemeDimens.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name whatever width the spacer and trailing widget leave, so a long
        // name is cut to one line with an ellipsis instead of pushing the button out of the row.
        AppText(
            TextSpec(
                text = application.name,
                typeface = TextType.BODY_1,
                color = R.color.black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            ),
            modifier = Modifier.weight(1f)
        )
        HorizontalSpacer()

        // Only NOT_INSTALLED shows a clickable button, so only rows in that state can send a
        // click. INSTALLING and INSTALLED rows show a non-interactive animation or check icon.
        when (application.status) {
            InstallStatus.NOT_INSTALLED -> {
                PrimaryButton(
                    text = stringResource(R.string.install),
                    onClick = {
                        clickThrottler.runIfIntervalElapsed {
                            // The row passes back its own request unchanged, and the screen adds
                            // the index and other event data.
                            onEvent(application)
                        }
                    }
                )
            }

            InstallStatus.INSTALLING -> {
                // widthIn caps the animation at animationWidth, so it cannot grow past that width
                // inside the row.
                ShowLottieAnimation(
                    modifier = Modifier
                        .widthIn(max = ThemeDimens.dimens.animationWidth),
                    idAnim = CloneR.raw.installing_animation,
                )
            }

            InstallStatus.INSTALLED -> {
                ImageLoader.loadImagePainterContent(
                    data = CloneR.drawable.ic_check_app_installed,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.iconSize)
                )
            }
        }
    }
}

@Composable
fun InstallApplicationTabletPortraitScreen(
    modifier: Modifier = Modifier,
    uiState: ApplicationUiState,
    showDetails: Boolean,
    onEvent: (InstallApplicationEvent) -> Unit,
    onBackPress: () -> Unit,
) {
    // The context is read here during composition because the click lambdas are not composable and
    // cannot read LocalContext themselves. It is then captured into each event.
    val context: Context = LocalContext.current
    ContentLayoutWithNavBar(
        modifier = modifier.fillMaxSize(),
        title = stringResource(R.string.install_applications),
        extendedCategory = ExtendedWindowCategory.ST_PORTRAIT,
        onBackClick = onBackPress
    ) {
        // GridCells.Fixed(1) makes a one-column list. The 100dp bottom content padding leaves
        // empty space after the last row when scrolled to the end.
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            contentPadding = PaddingValues(bottom = (100).dp),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing)
        ) {
            // index is the item's position in uiState.applications, so tapping the third row sends
            // an event with index 2 alongside that row's request.
            itemsIndexed(uiState.applications) { index, application ->
                ApplicationItemTabPortrait(application) { clicked ->
                    onEvent(
                        InstallApplicationEvent.InstallRequest(context, showDetails, clicked, index)
                    )
                }
            }
        }
    }
}
