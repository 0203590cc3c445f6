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
import s4.j_2
import app.resources3.DimenIds
import app.resources3.StringResourceIds

/**
 * Builds the two rows of folder shortcuts on the home screen. Each click is sent to onEvent as one
 * HomeEvent.
 */
class HomeFoldersItem(private val onEvent: (HomeEvent) -> Unit, private val state: HomeUiState, private val activity: FragmentActivity) {

    @Composable
    fun LazyGridItemScope.Content() {

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each button has weight 1f, so the buttons present share the row width equally. With
            // trash shown, three buttons split the width that is left after two 4dp gaps. Without
            // it, two buttons take half each after one gap.
            FolderButtonsRow() {
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.lb_favourite),
                    icon = DrawableResources.ic_favourite_home,
                    borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    onClick = { this@HomeFoldersItem.onFavouriteClick(onEvent) }
                )
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.lb_downloads_folder),
                    icon = DrawableResources.ic_download,
                    borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    onClick = { this@HomeFoldersItem.onDownloadsClick(onEvent) }
                )
                // A hidden button takes no slot and no gap, so the remaining buttons widen to fill
                // the row.
                if (state.isTrashAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.trash),
                        icon = DrawableResources.ic_trash,
                        borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        onClick = { this@HomeFoldersItem.onTrashClick(onEvent) }
                    )
                }
            }

            // My folders is always shown here. Messages and the locked folder join it only when
            // their flags are set, so this row holds one to three buttons.
            FolderButtonsRow {
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.my_folders),
                    icon = DrawableResources.ic_my_folders,
                    borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                    padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                    fontAlign = j_2.b.a(),
                    onClick = { this@HomeFoldersItem.onMyFoldersClick(onEvent) }
                )
                if (state.isMessagesAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.messages),
                        icon = DrawableResources.ic_messages_media,
                        borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        fontAlign = j_2.b.a(),
                        onClick = { this@HomeFoldersItem.onMessagesClick(onEvent) }
                    )
                }
                if (state.isSafeFolderAvailable) {
                    // Its fontAlign depends on isTrashAvailable, the flag that sets the first
                    // row's button count, not on any flag of this row.
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.locked_folder),
                        icon = DrawableResources.ic_safe_folder,
                        borderShape = RoundedCornerShape(dimensionResource(DimenIds.dp_10)),
                        padding = PaddingValues(ThemeDimens.getDimens().n(), ThemeDimens.getDimens().f()),
                        fontAlign = if (state.isTrashAvailable) j_2.b.f() else j_2.b.a(),
                        onClick = { this@HomeFoldersItem.onLockedFolderClick(onEvent, activity) }
                    )
                }
            }
        }
    }

    /**
     * content runs with RowScope as its receiver, which is what lets each button use
     * Modifier.weight. The 4dp spacing matches the Column's.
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

    private fun onMessagesClick(onEvent: (HomeEvent) -> Unit) {
        onEvent(HomeEvent.MessagesButton)
    }

    /**
     * The event carries the activity given to the constructor, not one looked up at click time.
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
