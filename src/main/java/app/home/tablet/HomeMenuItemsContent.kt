/*
 * Lays out the home screen's row of shortcut buttons: favourites, the downloads folder and, when
 * uiState.isTrashAvailable() returns true, trash. Each click sends the matching HomeEvent to
 * onEvent. The class uses uiState only to decide whether the third button exists. invoke forwards
 * to renderItem.
 */
package app.home.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrozo.beam.melnolia.presentation.home.DashboardButton
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import app.home.HomeUiState
import app.melnolia.DrawableResources
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens

class `HomeMenuItemsContent`(
	private val onEvent: Function1<HomeEvent, Unit>,
	private val uiState: HomeUiState
) {
    @Composable
    fun renderItem(scope: p1.n_2) {
        val modifier = Modifier.fillMaxWidth()
        // Every button reuses the same dimens: buttonIconSize sets both the icon size and the
        // horizontal content padding, and buttonCornerRadius sets both the corner radius and the
        // vertical padding.
        val dimens = ThemeDimens.dimens
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(dimens.spacing)
        ) {
            // Every button has weight 1f, so the row width, minus the spacing gaps, is split
            // evenly among the buttons. isSelected is always false.
            DashboardButton(
                modifier = Modifier.weight(1f),
                title = stringResource(StringResourceIds.lb_favourite),
                shape = RoundedCornerShape(dimens.buttonCornerRadius),
                contentPadding = PaddingValues(horizontal = dimens.buttonIconSize, vertical = dimens.buttonCornerRadius),
                isSelected = false,
                icon = DrawableResources.ic_favourite_home,
                iconSize = dimens.buttonIconSize,
                onClick = { onEvent(HomeEvent.FavoriteButton) }
            )
            DashboardButton(
                modifier = Modifier.weight(1f),
                title = stringResource(StringResourceIds.lb_downloads_folder),
                shape = RoundedCornerShape(dimens.buttonCornerRadius),
                contentPadding = PaddingValues(horizontal = dimens.buttonIconSize, vertical = dimens.buttonCornerRadius),
                isSelected = false,
                icon = DrawableResources.ic_download,
                iconSize = dimens.buttonIconSize,
                onClick = { onEvent(HomeEvent.DownloadsButton) }
            )
            // When this check is false, the row holds two buttons that split the width in half;
            // when it is true, three buttons split it in thirds.
            if (uiState.isTrashAvailable()) {
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    title = stringResource(StringResourceIds.trash),
                    shape = RoundedCornerShape(dimens.buttonCornerRadius),
                    contentPadding = PaddingValues(horizontal = dimens.buttonIconSize, vertical = dimens.buttonCornerRadius),
                    isSelected = false,
                    icon = DrawableResources.ic_trash,
                    iconSize = dimens.buttonIconSize,
                    onClick = { onEvent(HomeEvent.TrashButton) }
                )
            }
        }
    }

    @Composable
    operator fun invoke(scope: p1.n_2) {
        renderItem(scope)
    }
}
