/*
 * Builds one row of dashboard shortcut buttons inside a lazy grid item, and turns each click into
 * a HomeEvent passed to onEvent. Favourites, downloads and my folders always appear. Trash,
 * messages and the locked folder appear only when the matching HomeUiState flag is set, so the row
 * holds three to six buttons in a fixed order. The state and activity are fixed at construction,
 * so the flags are rechecked only when a new instance is built.
 */
package app.home.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import app.melnolia.DrawableResources
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens
import app.home.HomeUiState
import com.zalrozo.beam.melnolia.presentation.home.DashboardButton
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import app.resources3.StringResourceIds

/**
 * Holds the click callback, the state snapshot that decides which optional buttons appear, and the
 * activity that the locked-folder event carries.
 */
class FolderMenuContent(
    private val onEvent: (HomeEvent) -> Unit,
    private val uiState: HomeUiState,
    private val activity: FragmentActivity,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Puts spacingLarge below the row and spacingMedium between neighbouring buttons.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = ThemeDimens.getDimens().spacingLarge),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacingMedium),
        ) {
            // Every button shares this weight, so they split the row evenly. With no flag set,
            // three buttons each get a third of the width left after two gaps; with all set, six
            // buttons each get a sixth after five gaps. One value can serve every button because
            // Modifier chains are immutable.
            val modifier = Modifier.weight(1f)
            DashboardButton(
                modifier = modifier,
                text = stringResource(StringResourceIds.lb_favourite),
                textStyle = TextStyle.BODY_2,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                contentPadding = PaddingValues(
                    ThemeDimens.getDimens().spacingLarge,
                    ThemeDimens.getDimens().cornerRadius,
                ),
                iconRes = DrawableResources.ic_favourite_home,
                iconSize = ThemeDimens.getDimens().iconSize,
                onClick = { onEvent(HomeEvent.FavoriteButton) },
            )
            DashboardButton(
                modifier = modifier,
                text = stringResource(StringResourceIds.lb_downloads_folder),
                textStyle = TextStyle.BODY_2,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                contentPadding = PaddingValues(
                    ThemeDimens.getDimens().spacingLarge,
                    ThemeDimens.getDimens().cornerRadius,
                ),
                iconRes = DrawableResources.ic_download,
                iconSize = ThemeDimens.getDimens().iconSize,
                onClick = { onEvent(HomeEvent.DownloadsButton) },
            )
            // When isTrashAvailable is set, trash sits third, between downloads and my folders.
            // Otherwise my folders moves up and the remaining buttons widen.
            if (uiState.isTrashAvailable) {
                DashboardButton(
                    modifier = modifier,
                    text = stringResource(StringResourceIds.trash),
                    textStyle = TextStyle.BODY_2,
                    shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                    contentPadding = PaddingValues(
                        ThemeDimens.getDimens().spacingLarge,
                        ThemeDimens.getDimens().cornerRadius,
                    ),
                    iconRes = DrawableResources.ic_trash,
                    iconSize = ThemeDimens.getDimens().iconSize,
                    onClick = { onEvent(HomeEvent.TrashButton) },
                )
            }
            // My folders and messages are the only buttons that pass TextAlign.Center. The rest
            // keep DashboardButton's own default alignment.
            DashboardButton(
                modifier = modifier,
                text = stringResource(StringResourceIds.my_folders),
                textStyle = TextStyle.BODY_2,
                shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                contentPadding = PaddingValues(
                    ThemeDimens.getDimens().spacingLarge,
                    ThemeDimens.getDimens().cornerRadius,
                ),
                iconRes = DrawableResources.ic_my_folders,
                iconSize = ThemeDimens.getDimens().iconSize,
                textAlign = TextAlign.Center,
                onClick = { onEvent(HomeEvent.MyFoldersButton) },
            )
            // When isMessagesAvailable is set, messages follows my folders.
            if (uiState.isMessagesAvailable) {
                DashboardButton(
                    modifier = modifier,
                    text = stringResource(StringResourceIds.messages),
                    textStyle = TextStyle.BODY_2,
                    shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                    contentPadding = PaddingValues(
                        ThemeDimens.getDimens().spacingLarge,
                        ThemeDimens.getDimens().cornerRadius,
                    ),
                    iconRes = DrawableResources.ic_messages_media,
                    iconSize = ThemeDimens.getDimens().iconSize,
                    textAlign = TextAlign.Center,
                    onClick = { onEvent(HomeEvent.MessagesButton) },
                )
            }
            // The locked-folder button always comes last. It is the only one whose event,
            // HomeEvent.ActivityOpen, carries the activity given at construction; the other
            // buttons send events with no arguments.
            if (uiState.isSafeFolderAvailable) {
                DashboardButton(
                    modifier = modifier,
                    text = stringResource(StringResourceIds.locked_folder),
                    textStyle = TextStyle.BODY_2,
                    shape = RoundedCornerShape(ThemeDimens.getDimens().cornerRadius),
                    contentPadding = PaddingValues(
                        ThemeDimens.getDimens().spacingLarge,
                        ThemeDimens.getDimens().cornerRadius,
                    ),
                    iconRes = DrawableResources.ic_safe_folder,
                    iconSize = ThemeDimens.getDimens().iconSize,
                    onClick = { onEvent(HomeEvent.ActivityOpen(activity)) },
                )
            }
        }
    }
}
