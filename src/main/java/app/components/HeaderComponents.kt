/*
 * Builds the media screens' top bars. A single bar composable cross-fades between a normal title
 * row and a Material 3 selection-mode bar, and three wrappers feed it. Each wrapper turns its
 * count into the mode (any count above zero), maps its own flags onto the bar's flags, and turns
 * taps into MediaListAction events sent through onEvent. The selection-mode bar receives the outer
 * bar's arguments by position, so its isTop and its callbacks come from differently named outer
 * parameters. Icon-button taps go through an ActionThrottler remembered per composable.
 */
package app.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.melnolia.presentation.media_groups.SelectAllGrouped
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.tutorial2.BackIcon as BackButton
import app.compose.text.TextTypeface as TextStyleType
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.widgets.ActionSpacer
import app.widgets.CountButton
import app.widgets.DimenSpacer
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem
import app.ui.components3.SelectAll as SelectAllCheckbox
import app.ui.components3.ItemSpacer
import app.components.AllMediaSelectionBar as SelectionAppBar
import app.ui.components3.extraSmallSpacer as StartSpacer
import app.ui.components3.WindowCategory
import app.widgets.allowsSelectAll
import app.ui.components3.isCompact
import app.ui.components3.isExpanded
import app.components.MenuButtons as MediaAppBarActions

/**
 * Shows either the normal row or the selection bar depending on selectionMode. The parameters
 * title, typeface, style, paddingValues, content and howTo affect only the normal row. onBackPress
 * is reached only from the normal row's back button, and onDelete only from its overflow button.
 */
@Composable
fun AllMediaSelectionBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    title: String,
    typeface: TextStyleType,
    style: FontWeightType,
    selectionMode: Boolean = false,
    showBanner: Boolean = false,
    selectedCount: Int = 0,
    maxCount: Int = 0,
    paddingValues: PaddingValues,
    isTop: Boolean = false,
    showSelectAll: Boolean = false,
    showAction: Boolean = false,
    showExtra: Boolean = false,
    subtitle: String? = null,
    howTo: HowToItem? = null,
    onBackPress: () -> Unit,
    onSelectAll: () -> Unit = {},
    onClear: () -> Unit = {},
    onShare: () -> Unit = {},
    onDelete: () -> Unit = {},
    onMore: () -> Unit = {},
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // Remembered outside AnimatedContent, so the same instance gates the normal row's overflow
    // taps across recompositions and mode switches.
    val throttler = remember { ActionThrottler() }
    // When selectionMode flips, the old bar fades out while the new one fades in, each over 1000
    // ms. The lambda's inSelectionMode is the state being drawn, so during the fade it can differ
    // from the current selectionMode.
    AnimatedContent(
        targetState = selectionMode,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = { fadeIn(tween(1000)) togetherWith fadeOut(tween(1000)) },
        label = "selection_mode_animation",
    ) { inSelectionMode ->
        if (inSelectionMode) {
            // Arguments go by position. The callee's isTop receives showBanner, its onBackPress
            // (the close icon) receives onSelectAll, and its onSelectAll (the check icon) receives
            // onClear. Its onShare receives onShare, and its onDelete (the select-all checkbox)
            // receives onMore.
            AllMediaSelectionModeTopAppBar(
                modifier,
                windowCategory,
                selectedCount,
                maxCount,
                subtitle,
                showSelectAll,
                showAction,
                showExtra,
                showBanner,
                onSelectAll,
                onClear,
                onShare,
                onMore,
            )
        } else {
            // paddingValues is applied only in this branch; the selection bar instead uses its own
            // window insets.
            Row(
                modifier = modifier.fillMaxWidth().padding(paddingValues),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onClick = onBackPress)
                StartSpacer(false)
                // weight(1f) gives the title all the width left over after the fixed-size items,
                // which pushes the trailing buttons, content and how-to box to the end.
                ComposeText(TextModel(title, typeface, style), Modifier.weight(1f))
                ItemSpacer(false)
                // The overflow icon appears only when isTop is true, and each tap calls onDelete
                // through the throttler.
                if (isTop) {
                    IconButton(onClick = { throttler.runIfIntervalElapsed(onDelete) }) {
                        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                    }
                }
                ItemSpacer(false)
                // The count button shows maxCount and calls onShare; it appears on every window
                // category except compact.
                if (!windowCategory.isCompact()) {
                    CountButton(Modifier, maxCount, onShare)
                }
                DimenSpacer(DimenIds.dp_8, false)
                // Actions supplied by a wrapper go here. They run with this row's RowScope, so
                // they can use weight or vertical alignment.
                content?.invoke(this)
                if (howTo != null) {
                    HowToBox(item = howTo)
                }
            }
        }
    }
}

/**
 * Material 3 top app bar for selection mode. Its title column holds the selected count and an
 * optional grey caption subtitle, followed by an optional select-all checkbox and count button. It
 * also has a close icon and an optional check icon, uses a 4 dp left inset, and has a transparent
 * container so the screen behind shows through.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AllMediaSelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    selectedCount: Int,
    maxCount: Int,
    subtitle: String? = null,
    showSelectAll: Boolean = false,
    showAction: Boolean = false,
    showExtra: Boolean = false,
    isTop: Boolean = false,
    onBackPress: () -> Unit,
    onSelectAll: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit,
) {
    // One remembered throttler serves both the close and check buttons.
    val throttler = remember { ActionThrottler() }

    TopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f).wrapContentHeight()) {
                    // For example, a selectedCount of 3 becomes "3 " followed by the localized
                    // selected string.
                    ComposeText(
                        TextModel(
                            "$selectedCount ${stringResource(StringResourceIds.selected)}",
                            TextStyleType.H6,
                        )
                    )
                    if (subtitle != null) {
                        ComposeText(
                            TextModel(
                                subtitle,
                                TextStyleType.CAPTION,
                                FontWeightType.REGULAR,
                                ColorValueResources.grey,
                            )
                        )
                    }
                }
                // Both conditions are needed: on a window where allowsSelectAll() is true but
                // isTop is false, neither the checkbox nor the count button appears.
                if (windowCategory.allowsSelectAll() && isTop) {
                    // showAction is passed as the checkbox's first value. A tap calls onDelete,
                    // which, when called from AllMediaSelectionBar, is that function's onMore.
                    SelectAllCheckbox(Modifier, showAction, { onDelete() })
                    ActionSpacer(false)
                    // The count button additionally requires an expanded window, on top of the
                    // previous checks.
                    if (windowCategory.isExpanded()) {
                        CountButton(Modifier, maxCount, onShare)
                        ActionSpacer(false)
                    }
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = { throttler.runIfIntervalElapsed(onBackPress) }) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        },
        actions = {
            if (showSelectAll) {
                // The check icon is shown only when showSelectAll is true.
                IconButton(onClick = { throttler.runIfIntervalElapsed(onSelectAll) }) {
                    Icon(imageVector = Icons.Default.Check, contentDescription = null)
                }
            }
        },
        windowInsets = WindowInsets(4.dp, 0.dp, 0.dp, 0.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(ColorValueResources.transparent)
        ),
    )
}

/**
 * No isTop is passed, so the normal row has no overflow button. Because showBanner is false, the
 * selection bar never shows the checkbox or count button either. In selection mode the close icon
 * runs onBackPress (via onSelectAll), and the check icon, shown when showBack is true, sends
 * OnSelectAllClick (via onClear).
 */
@Composable
fun GroupedMediaAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    isSelectionMode: Boolean,
    showBack: Boolean,
    showClose: Boolean,
    title: String,
    count: Int,
    paddingValues: PaddingValues = PaddingValues(
        start = ThemeDimens.dimens.horizontalPadding,
        top = ThemeDimens.dimens.verticalPadding,
        end = ThemeDimens.dimens.horizontalPadding,
        bottom = ThemeDimens.dimens.verticalPadding,
    ),
    howTo: HowToItem? = null,
    maxCount: Int = 0,
    subtitle: String?,
    onBackPress: () -> Unit,
    onEvent: (MediaListAction) -> Unit
) {
    // isSelectionMode is only forwarded as showAction, and which bar appears depends on count
    // alone. So a count of 0 with isSelectionMode true still shows the normal row.
    SelectionAppBar(
        modifier = modifier.wrapContentHeight(),
        windowCategory = windowCategory,
        title = title,
        typeface = TextStyleType.H5,
        style = FontWeightType.BOLD,
        // Selection mode is active while at least one item is selected
        selectionMode = count > 0,
        showBanner = false,
        selectedCount = count,
        maxCount = maxCount,
        paddingValues = paddingValues,
        showSelectAll = showBack,
        showAction = isSelectionMode,
        subtitle = subtitle,
        howTo = howTo,
        onBackPress = onBackPress,
        onSelectAll = onBackPress,
        onClear = { onEvent(MediaListAction.OnSelectAllClick) },
        onShare = { onEvent(MediaListAction.OnGridClick) },
        onMore = { onEvent(MediaListAction.OnSelectAllClick) },
    ) {
        // The grouped select-all control is added at the end of the normal row only when showClose
        // is true; a tap sends OnSelectAllClick.
        if (showClose) {
            SelectAllGrouped(title, Modifier, showBack, { onEvent(MediaListAction.OnSelectAllClick) })
        }
    }
}

/**
 * showAction becomes showBanner and therefore the selection bar's isTop. That enables the
 * checkbox, which sends OnSelectAllClick through onMore, wherever the window allows select-all.
 * showExtra controls the check icon. This function's own isTop goes only to MediaAppBarActions, so
 * the normal row's overflow button stays hidden.
 */
@Composable
fun MediaAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    contentModifier: Modifier = Modifier,
    showBack: Boolean,
    showClose: Boolean,
    showExtra: Boolean,
    showAction: Boolean,
    title: String,
    lazyState: androidx.compose.foundation.lazy.grid.LazyGridState?,
    count: Int,
    paddingValues: PaddingValues = PaddingValues(
        start = ThemeDimens.dimens.horizontalPadding,
        top = ThemeDimens.dimens.verticalPadding,
        end = ThemeDimens.dimens.horizontalPadding,
        bottom = ThemeDimens.dimens.verticalPadding,
    ),
    isTop: Boolean,
    howTo: HowToItem? = null,
    maxCount: Int = 0,
    subtitle: String?,
    onBackPress: () -> Unit,
    onEvent: (MediaListAction) -> Unit
) {
    SelectionAppBar(
        modifier = modifier.wrapContentHeight(),
        windowCategory = windowCategory,
        title = title,
        typeface = TextStyleType.H5,
        style = FontWeightType.BOLD,
        selectionMode = count > 0,
        showBanner = showAction,
        selectedCount = count,
        maxCount = maxCount,
        paddingValues = paddingValues,
        showSelectAll = showExtra,
        showAction = showClose,
        subtitle = subtitle,
        howTo = howTo,
        onBackPress = onBackPress,
        onSelectAll = onBackPress,
        onClear = { onEvent(MediaListAction.OnSelectAllClick) },
        onShare = { onEvent(MediaListAction.OnGridClick) },
        onMore = { onEvent(MediaListAction.OnSelectAllClick) },
    ) {
        // These are the trailing actions in the normal row; they receive the grid state, the flags
        // and onEvent unchanged.
        MediaAppBarActions(contentModifier, showBack, lazyState, isTop, showClose, onEvent)
    }
}

/**
 * Same as MediaAppBar except for the flag mapping. showExtra becomes isTop, so the normal row's
 * overflow button sends ShowEasySelectionDialog. showSelectAll becomes showBanner, which gates the
 * checkbox in selection mode.
 */
@Composable
fun AllMediaAppBar(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    contentModifier: Modifier = Modifier,
    showBack: Boolean,
    showClose: Boolean,
    showExtra: Boolean,
    showAction: Boolean,
    showSelectAll: Boolean,
    title: String,
    lazyState: androidx.compose.foundation.lazy.grid.LazyGridState?,
    count: Int,
    paddingValues: PaddingValues = PaddingValues(
        start = ThemeDimens.dimens.horizontalPadding,
        top = ThemeDimens.dimens.verticalPadding,
        end = ThemeDimens.dimens.horizontalPadding,
        bottom = ThemeDimens.dimens.verticalPadding,
    ),
    isTop: Boolean,
    howTo: HowToItem? = null,
    maxCount: Int = 0,
    subtitle: String?,
    onBackPress: () -> Unit,
    onEvent: (MediaListAction) -> Unit
) {
    // onDelete is reached only from the normal row. In selection mode the checkbox's tap comes
    // from onMore, so it sends OnSelectAllClick rather than ShowEasySelectionDialog. For example,
    // a count of 2 with showSelectAll true, on a window that allows select-all, shows the count
    // title and that checkbox.
    SelectionAppBar(
        modifier = modifier.wrapContentHeight(),
        windowCategory = windowCategory,
        title = title,
        typeface = TextStyleType.H5,
        style = FontWeightType.BOLD,
        selectionMode = count > 0,
        showBanner = showSelectAll,
        selectedCount = count,
        maxCount = maxCount,
        paddingValues = paddingValues,
        isTop = showExtra,
        showAction = showAction,
        showExtra = showClose,
        subtitle = subtitle,
        howTo = howTo,
        onBackPress = onBackPress,
        onSelectAll = onBackPress,
        onClear = { onEvent(MediaListAction.OnSelectAllClick) },
        onShare = { onEvent(MediaListAction.OnGridClick) },
        onDelete = { onEvent(MediaListAction.ShowEasySelectionDialog) },
        onMore = { onEvent(MediaListAction.OnSelectAllClick) },
    ) {
        // isTop here is this function's own parameter, not showExtra, which is what drives the
        // overflow button.
        MediaAppBarActions(contentModifier, showBack, lazyState, isTop, showClose, onEvent)
    }
}
