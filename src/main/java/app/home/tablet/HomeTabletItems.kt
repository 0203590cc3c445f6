/*
 * Builds Compose content for grid cells on the tablet home screen: a row of dashboard buttons for
 * folders, messages and the locked folder, and a column of cleanup recommendation cards. Each
 * content class is given the UI state and an event callback when it is constructed. Its Content
 * extension reads flags or nullable items from that state to decide which controls appear. Taps
 * become HomeEvent values through private companion helpers and go back out through the callback.
 * A click-action class and a lambda object that returns null are also defined for use as plain
 * function values.
 */
package app.home.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import app.melnolia.DrawableResources
import app.home.HomeUiState
import app.common.row.RecommendationItem
import app.home.HomeScreenDataItem
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.home.DashboardButton
import com.zalrozo.beam.melnolia.presentation.home.HomeEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import app.resources3.DimenIds
import app.resources3.StringResourceIds

class HomeTabletItems {
    /**
     * Content is an extension on LazyGridItemScope, so it can only be called inside a lazy grid
     * item block. The activity is held only so the locked-folder event can carry it.
     */
    class HomeMenuItemsContent2(
        private val onEvent: (HomeEvent) -> Unit,
        private val uiState: HomeUiState,
        private val activity: FragmentActivity
    ) {
        @Composable
        fun LazyGridItemScope.Content() {
            val dimens = ThemeDimens.getDimens()

            // Each visible button has weight(1f), so one to three buttons split the row equally.
            // For example, when messages are hidden, the two remaining buttons each take half the
            // width minus half of rowSpacing.
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = dimens.spacing),
                horizontalArrangement = Arrangement.spacedBy(dimens.rowSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                DashboardButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResourceIds.my_folders),
                    shape = RoundedCornerShape(dimens.borderColor),
                    contentPadding = PaddingValues(horizontal = dimens.spacing, vertical = dimens.borderColor),
                    isSelected = false,
                    iconId = DrawableResources.ic_my_folders,
                    iconPadding = dimens.spacing,
                    textAlign = TextAlign.Center,
                    onClick = { openMyFolders(onEvent) },
                )

                // This button is composed only while the flag is true. Because the buttons are
                // weighted, hiding it widens the buttons that remain.
                if (uiState.isMessagesAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.messages),
                        shape = RoundedCornerShape(dimens.borderColor),
                        contentPadding = PaddingValues(horizontal = dimens.spacing, vertical = dimens.borderColor),
                        isSelected = false,
                        iconId = DrawableResources.ic_messages_media,
                        iconPadding = dimens.spacing,
                        textAlign = TextAlign.Center,
                        onClick = { openMessages(onEvent) },
                    )
                }

                // Like messages, this button is gated by a state flag. Its click passes the held
                // activity along with the event.
                if (uiState.isSafeFolderAvailable) {
                    DashboardButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResourceIds.locked_folder),
                        shape = RoundedCornerShape(dimens.borderColor),
                        contentPadding = PaddingValues(horizontal = dimens.spacing, vertical = dimens.borderColor),
                        isSelected = false,
                        iconId = DrawableResources.ic_safe_folder,
                        iconPadding = dimens.spacing,
                        textAlign = TextAlign.Center,
                        onClick = { openLockedFolder(onEvent, activity) },
                    )
                }
            }
        }

        companion object {
            private fun openMyFolders(onEvent: (HomeEvent) -> Unit) {
                onEvent(HomeEvent.MyFoldersButton)
            }

            private fun openMessages(onEvent: (HomeEvent) -> Unit) {
                onEvent(HomeEvent.MessagesButton)
            }

            private fun openLockedFolder(onEvent: (HomeEvent) -> Unit, activity: FragmentActivity) {
                // A new ActivityOpen event wrapping the activity is sent on each tap. Any
                // navigation that needs the activity is left to the event handler.
                onEvent(HomeEvent.ActivityOpen(activity))
            }
        }
    }

    class HomeCleanupItemsContent(
        private val uiState: HomeUiState,
        private val onEvent: (HomeEvent) -> Unit,
    ) {
        @Composable
        fun LazyGridItemScope.Content() {
            // The dp_4 gap is applied only between cards, so it shows only when both
            // recommendation items are present.
            val space = dimensionResource(DimenIds.dp_4)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(space),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each card is shown only when its item is non-null. If both items are null, the
                // column composes nothing but still fills the width of its grid cell.
                uiState.similarImagesItem?.let {
                    RecommendationItem(
                        item = it,
                        onClick = { openSimilarImages(onEvent) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                uiState.duplicateImagesItem?.let {
                    RecommendationItem(
                        item = it,
                        onClick = { openDuplicateImages(onEvent) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }

        companion object {
            private fun openSimilarImages(onEvent: (HomeEvent) -> Unit) {
                // Two events are sent in a fixed order: the media type change comes first, then
                // the recommendation event. A handler that applies them in sequence therefore
                // already has the new type when the second event arrives. A new MediaType instance
                // is created on every tap.
                onEvent(HomeEvent.MediaTypeChanged(MediaType.SimilarImages()))
                onEvent(HomeEvent.OnSimilarRecommendation)
            }

            private fun openDuplicateImages(onEvent: (HomeEvent) -> Unit) {
                onEvent(HomeEvent.MediaTypeChanged(MediaType.DuplicateImages()))
                onEvent(HomeEvent.OnDuplicateRecommendation)
            }
        }
    }

    /**
     * Because it implements () -> Unit, an instance can be passed directly as an onClick. Calling
     * it reports the bound item's mediaType to the callback.
     */
    class MediaItemClickAction(
        private val onEvent: (MediaType) -> Unit,
        private val item: HomeScreenDataItem,
    ): () -> Unit {
        fun notifySelected() {
            onEvent.invoke(item.mediaType)
        }

        override fun invoke() {
            notifySelected()
        }
    }

    /**
     * Ignores its argument and returns null, the only value of type Nothing?.
     */
    object NullResultLambda: (Any?) -> Nothing? {
        override fun invoke(p1: Any?): Nothing? {
            return null
        }
    }
}
