/*
 * Renders a single lazy-grid cell for a given index, choosing its content by the runtime type of
 * the entry in items. A MediaSelection becomes a header through DateItemLMP, titled by its size
 * group. A MediaEntity becomes a media cell through mediaItemLml, with remembered action objects
 * that all forward to the shared onEvent callback. Any other item type draws nothing. The
 * constructor fixes the data and states, and renderItem is then called inside a LazyGridItemScope
 * once per index.
 */
package app.grid3

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.media.model.GridItem
import app.media.model.MediaSelection
import app.media.model.SizeGroup
import app.resources3.StringResourceIds
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifiers
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.storage.engine.api.old.model.MediaEntity

class ItemContentRenderer(
    private val items: List<GridItem>,
    private val sections: List<GridSection>,
    private val isEnabled: Boolean,
    private val onEvent: (MediaListAction) -> Unit,
    private val gridState: LazyGridState,
    private val showcaseState: ShowcaseState,
    private val showcaseList: List<app.showcase.ShowcaseList>,
    private val windowSize: WindowSize,
    private val itemPadding: Float,
    private val selectedIndex: State<Int>,
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        // Read before the section check, so index must already be a valid position in items.
        val item = items[index]
        // Only indices covered by the section list are rendered
        if (index < sections.size) {
            // Item types other than the two handled below fall to the empty branch and produce no
            // content.
            when (item) {
                is MediaSelection -> {
                    // A null sizeGroup keeps the item's own title; otherwise a localized string
                    // replaces it, so SizeGroup.MEDIUM shows the medium resource and item.title is
                    // ignored.
                    val title = when (item.sizeGroup) {
                        null -> item.title
                        SizeGroup.LARGE -> stringResource(StringResourceIds.large)
                        SizeGroup.MEDIUM -> stringResource(StringResourceIds.medium)
                        SizeGroup.SMALL -> stringResource(StringResourceIds.small)
                    }
                    DateItemLMP(
                        enabled = isEnabled,
                        text = title,
                        selected = item.getIsSelected(),
                        onClick = remember(onEvent, item) {
                            // Keyed on onEvent and item, so a recomposition with the same inputs
                            // reuses this action instance.
                            FolderSelectAction(
                                onAction = onEvent,
                                gridItem = item,
                            )
                        }
                    )
                }
                is MediaEntity -> {
                    // Reading selectedIndex.value during composition re-runs this cell whenever
                    // that state changes. With selectedIndex at 5, both cell 5 and cell 1 get
                    // showcase modifiers, and every other media cell gets a plain Modifier.
                    val lMLModifier = if (
                        selectedIndex.value == index
                        || index == 1
                    ) {
                        // The scroll target ties the showcase to this index in gridState, with its
                        // content placed to the right.
                        Modifier.addShowCaseModifiers(
                            showcaseState = showcaseState,
                            showcaseList = showcaseList,
                            contentPosition = ShowcaseContentPosition.CONTENT_RIGHT,
                            scrollTo = ScrollTarget.LazyGridTarget(
                                state = gridState,
                                index = index,
                            )
                        )
                    } else {
                        Modifier
                    }
                    // Each callback below is wrapped in remember, keyed by exactly the values its
                    // action captures, so a stale capture cannot survive a change in those inputs.
                    mediaItemLml(
                        modifier = lMLModifier,
                        windowSizeClass = windowSize.category,
                        pictureItemPadding = itemPadding,
                        enablePictureClick = isEnabled,
                        mediaItem = item,
                        action = remember(isEnabled, onEvent, index, item) {
                            // isEnabled is among the keys here because the tap action captures it.
                            MediaTapAction(
                                index = index,
                                mediaEntity = item,
                                isEnabled = isEnabled,
                                onEvent = onEvent,
                            )
                        },
                        onShowActionMenu = remember(onEvent, index, item) {
                            // The menu action does not capture isEnabled, so it is absent from
                            // this action's keys.
                            MediaMenuAction(
                                pictureIndex = index,
                                mediaEntity = item,
                                onEvent = onEvent,
                            )
                        },
                        onEnableMultiMode = remember(isEnabled, onEvent, item, index) {
                            // The long-press action captures isEnabled, so toggling it rebuilds
                            // this instance.
                            MediaLongPressAction(
                                mediaItem = item,
                                pictureIndex = index,
                                onEvent = onEvent,
                                isEnabled = isEnabled,
                            )
                        },
                        onToggleSelection = remember(onEvent, index, item) {
                            // Keyed on onEvent, index and item, so a cell moving to a new index
                            // gets a fresh action.
                            MediaToggleSelectAction(
                                pictureIndex = index,
                                mediaEntity = item,
                                onEvent = onEvent,
                            )
                        },
                        onOpenMedia = remember(onEvent, item) {
                            // Depends only on the entity and callback, so the index is not part of
                            // its keys.
                            MediaOpenAction(
                                mediaEntity = item,
                                onEvent = onEvent,
                            )
                        },
                    )
                }
                else -> {}
            }
        }
    }
}
