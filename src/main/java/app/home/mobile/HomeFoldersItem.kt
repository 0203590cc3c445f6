/*
 * Draws a two-row block of dashboard buttons inside a lazy grid cell and turns each tap into a
 * HomeEvent passed to the onEvent callback. The first row shows favourites and downloads, plus
 * trash when state.isTrashAvailable is true. The second row shows my folders, plus messages and
 * the locked folder when their flags are set. Every button has weight 1f, so the buttons in a row
 * split its width equally and their widths change with how many flags are true. Each button's
 * click goes to a private handler that sends one fixed event; only the locked-folder handler also
 * passes the activity given to the constructor.
 */
package app.home.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.melnolia.DrawableResources
import app.home.HomeUiState
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.home.DashboardButton
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.text.style.TextAlign
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/**
 * The state and activity are fixed for each instance, so a new HomeUiState only changes which
 * buttons appear if a new HomeFoldersItem is built with it.
 */
class HomeFoldersItem(private val onEvent: (HomeEvent) -> Unit, private val state: HomeUiState, private val activity: FragmentActivity) {

    /**
     * Because this is an extension on LazyGridItemScope, it can only be called from inside a lazy
     * grid item's content. The Column stacks the two button rows 4dp apart and centres them
     * horizontally.
     */
    @Composable
    fun LazyGridItemScope.Content() {

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This row holds two or three buttons. With trash shown, the row has two 4dp gaps and
            // each button gets a third of the remaining width.
            FolderButtonsRow() {
                // Each onClick names this@HomeFoldersItem explicitly, so the call reaches this
                // class's private handler from inside the RowScope receiver lambda.
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.lb_favourite),
                    iconRes = DrawableResources.ic_favourite_home,
                    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    onClick = { this@HomeFoldersItem.onFavouriteClick(onEvent) }
                )
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.lb_downloads_folder),
                    iconRes = DrawableResources.ic_download,
                    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    onClick = { this@HomeFoldersItem.onDownloadsClick(onEvent) }
                )
                // When trash is not available, only favourites and downloads remain, and each
                // takes half of the row minus one 4dp gap.
                if (state.isTrashAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.trash),
                        iconRes = DrawableResources.ic_trash,
                        shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        onClick = { this@HomeFoldersItem.onTrashClick(onEvent) }
                    )
                }
            }

            // My folders is always present, so with both flags false it fills the whole second row
            // on its own.
            FolderButtonsRow {
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.my_folders),
                    iconRes = DrawableResources.ic_my_folders,
                    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    textAlign = TextAlign.Center,
                    onClick = { this@HomeFoldersItem.onMyFoldersClick(onEvent) }
                )
                if (state.isMessagesAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.messages),
                        iconRes = DrawableResources.ic_messages_media,
                        shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        textAlign = TextAlign.Center,
                        onClick = { this@HomeFoldersItem.onMessagesClick(onEvent) }
                    )
                }
                // The alignment of this button depends on isTrashAvailable, a flag that belongs to
                // the other row. It uses Start when trash is shown and Center otherwise.
                if (state.isSafeFolderAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.locked_folder),
                        iconRes = DrawableResources.ic_safe_folder,
                        shape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        contentPadding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        textAlign = if (state.isTrashAvailable) TextAlign.Start else TextAlign.Center,
                        onClick = { this@HomeFoldersItem.onLockedFolderClick(onEvent, activity) }
                    )
                }
            }
        }
    }

    /**
     * This helper is inline, and content runs with a RowScope receiver so that the children can
     * use Modifier.weight. The Row fills the width, puts 4dp between children and centres them
     * vertically.
     */
    @Composable
    private inline fun FolderButtonsRow(content: @Composable RowScope.() -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }

    /**
     * Each handler takes onEvent as a parameter that shadows the property of the same name. Every
     * call site passes the property itself.
     */
    private fun onMessagesClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.MessagesButton)
    }

    /**
     * This handler wraps the activity in the event, so whoever handles onEvent receives a
     * reference to the FragmentActivity.
     */
    private fun onLockedFolderClick(onEvent: (HomeEvent) -> Unit, activity: FragmentActivity) {
        onEvent(HomeEvent.ActivityOpen(activity))
    }

    private fun onMyFoldersClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.MyFoldersButton)
    }

    private fun onFavouriteClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.FavoriteButton)
    }

    private fun onDownloadsClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.DownloadsButton)
    }

    private fun onTrashClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.TrashButton)
    }
}
