/*
 * Draws a top bar that animates between a normal title bar and a selection-mode bar, switching on
 * the selectionMode flag given to AppBar. In the normal state, a back button, a weighted title,
 * optional trailing content and an optional navigation action share one padded row. In selection
 * mode, AppBar passes its count, icons and leading and trailing callbacks to
 * SelectionModeTopAppBar, which shows a clear button, a count label and one action icon. Both
 * layouts share the background colour, the window-dependent top spacer, the horizontal padding,
 * the item spacing and the bottom spacer.
 */
package app.search

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import app.compose.text.ComposeText as AppText
import app.compose.text.FontWeightType
import app.compose.text.TextStyleType

import app.resources3.R

import app.ui.theme2.AppTheme

import app.ui.components3.largeSpacer as LargeVerticalSpacer
import app.ui.components3.NavigationAction
import app.ui.components3.NavigationItem
import app.ui.components3.smallSpacer as SmallVerticalSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.isCompact

import app.font.appFontFamily

import app.ui.iconbutton.IconButtonImageVector as AppIconButton

import app.ui.util.ClickDebouncer

/**
 * In selection mode, onLeadingAction becomes the clear-selection callback and onBackPress is not
 * reached. In the normal state, onLeadingAction and onTrailingAction are not reached.
 */
@Composable
fun AppBar(
    modifier: Modifier = Modifier,
    title: String,
    typeface: TextStyleType,
    style: FontWeightType,
    selectionMode: Boolean = false,
    windowCategory: WindowCategory,
    @DrawableRes iconRes: Int = R.drawable.ic_delete,
    selectedCount: Int = 0,
    @DrawableRes clearIconRes: Int? = null,
    onBackPress: () -> Unit,
    onLeadingAction: () -> Unit = {},
    onTrailingAction: () -> Unit = {},
    navItem: NavigationItem? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
) {

    // AnimatedContent animates whenever selectionMode changes. The lambda gets the state being
    // shown, so during a transition each branch renders from its own showSelectionMode value
    // rather than from the outer flag.
    AnimatedContent(
        targetState = selectionMode,
        modifier = Modifier.fillMaxWidth(),
        label = "selection_mode_animation",
    ) { showSelectionMode ->

        if (showSelectionMode) SelectionModeTopAppBar(
            modifier,
            selectedCount,
            windowCategory,
            clearIconRes,
            iconRes,
            onLeadingAction,
            onTrailingAction
        )
        else Column(
            modifier = Modifier.background(colorResource(R.color.background))
        ) {
            // Compact windows get the small top gap and every other window category gets the large
            // one.
            if (windowCategory.isCompact()) SmallVerticalSpacer()
            else LargeVerticalSpacer()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The arguments are positional, so their order must match the parameter order of
                // IconButtonImageVector.
                AppIconButton(
                    ImageVector.vectorResource(R.drawable.ic_back_button),
                    AppTheme.dimens.iconButtonSize,
                    Modifier.align(Alignment.CenterVertically),
                    true,
                    stringResource(R.string.lb_go_back),
                    onClick = onBackPress,
                )
                // The caller's modifier is chained here, so it shapes only this title column.
                // weight(1f) and the minimum height are appended after it.
                Column(
                    modifier = modifier
                        .weight(1f)
                        .heightIn(min = AppTheme.dimens.titleMinHeight),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the title the row's leftover width, so trailing content
                        // and the navigation action keep their own sizes at the right edge.
                        AppText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            style = MaterialTheme.typography.h6.copy(
                                color = colorResource(R.color.black),
                                fontFamily = appFontFamily
                            ),
                            text = title,
                        )
                        // The lambda runs with this inner Row as its RowScope receiver, so its
                        // children can use Row modifiers such as weight or align.
                        trailingContent?.invoke(this)
                        // When navItem is null, nothing is added after the trailing content.
                        navItem?.let { NavigationAction(item = it) }
                    }
                }
            }

            // This bottom gap is always small, whatever the window category.
            SmallVerticalSpacer()
        }
    }
}

/**
 * Mirrors the normal bar's spacing and padding so the two states line up during the animated
 * switch.
 */
@Composable
fun SelectionModeTopAppBar(
    modifier: Modifier = Modifier,
    selectedCount: Int,
    windowCategory: WindowCategory,
    @DrawableRes clearIconRes: Int? = null,
    @DrawableRes iconRes: Int,
    onClearSelection: () -> Unit,
    onTrailingAction: () -> Unit,
) {
    Column(
        modifier = Modifier.background(colorResource(R.color.background))
    ) {
        // Same rule as the normal bar: small gap for compact windows, large otherwise.
        if (windowCategory.isCompact()) SmallVerticalSpacer()
        else LargeVerticalSpacer()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Debounces repeated taps on the clear button
            val handleAction = remember { ClickDebouncer() }
            // Keying on the debouncer and the callback rebuilds the wrapper when the caller passes
            // a new onClearSelection, so a stale callback is never invoked. The remembered
            // debouncer keeps its state across recompositions.
            val handleClearSelection = remember(handleAction, onClearSelection) {
                {
                    // Whether a tap reaches onClearSelection depends on the debouncer's
                    // runIfIntervalElapsed check.
                    handleAction.runIfIntervalElapsed(onClearSelection)
                }
            }
            IconButton(
                onClick = handleClearSelection,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(AppTheme.dimens.iconButtonSize),
            ) {
                // A null clearIconRes gives a null vector here, and the Icon below then falls back
                // to the Material Close icon.
                val clearIcon = clearIconRes?.let { ImageVector.vectorResource(it) }
                Icon(
                    imageVector = clearIcon ?: Icons.Filled.Close,
                    contentDescription = stringResource(R.string.clear_selection),
                )
            }
            Column(
                modifier = modifier
                    .weight(1f)
                    .heightIn(min = AppTheme.dimens.titleMinHeight),
                verticalArrangement = Arrangement.Center,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The count is followed by a space and the selected string resource. For
                    // example, selectedCount 3 produces "3 " and then that string.
                    AppText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        style = MaterialTheme.typography.h6.copy(
                            color = colorResource(R.color.black),
                            fontFamily = appFontFamily
                        ),
                        text = selectedCount.toString() + " " + stringResource(R.string.selected),
                    )
                }
            }
            IconButton(
                onClick = onTrailingAction,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(AppTheme.dimens.iconButtonSize),
            ) {
                // A null contentDescription means accessibility services get no label for this
                // action icon.
                Icon(
                    imageVector = ImageVector.vectorResource(iconRes),
                    contentDescription = null,
                )
            }
        }

        // The bottom gap is fixed to the small spacer, matching the normal bar.
        SmallVerticalSpacer()
    }
}
