/*
 * Renders one row of a lazy permission list from the entry at a given index. Header entries become
 * a title row that, for required headers, can also carry a grant-all button. Every other entry is
 * handed to showPermissionItem. Button clicks and item clicks are both forwarded to the view
 * model, so this class keeps no state beyond the list, the model and the window size it is built
 * with.
 */
package com.zalrozo.permission.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.ui.iconbutton.Button as AppButton
import app.ui.components3.isMobileLandscapeWindow
import components.WindowSize
import components.spacer
import app.permission.models.HeaderType
import app.permission.models.PermissionHeaderItem
import app.permission.models.PermissionItem
import app.permission.models.PermissionListEntry
import resources.R
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens

internal class PermissionItemContent(
    private val items: List<PermissionListEntry>,
    private val model: PermissionsViewModel,
    private val windowSize: WindowSize,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // renderItem indexes straight into items, so every index it is given must be within the
        // list's bounds.
        when (val listEntry = items[index]) {
            is PermissionHeaderItem -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    composeText(
                        TextModel(
                            stringResource(listEntry.header),
                            TextStyleType.SUBTITLE_1,
                            FontWeightType.BOLD
                        )
                    )
                    // The button appears only for REQUIRED headers, and it is left out entirely on
                    // a mobile landscape window, which leaves the title alone in the row.
                    if (listEntry.headerType == HeaderType.REQUIRED) {
                        if (!windowSize.isMobileLandscapeWindow()) {
                            AppButton(
                                modifier = Modifier
                                    .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                                    .align(Alignment.Bottom),
                                text = stringResource(
                                    when {
                                        // grantAllEnabled drives every visual choice below. True
                                        // gives an enabled grant-all button in blue, with a tinted
                                        // background and a blue border. False gives a disabled
                                        // button labelled as granted, in green, with a transparent
                                        // background and border.
                                        listEntry.grantAllEnabled -> R.string.permission_grant_all
                                        else -> R.string.permission_granted
                                    }
                                ),
                                enabled = listEntry.grantAllEnabled,
                                contentPadding = PaddingValues(
                                    vertical = ThemeDimens.dimens.buttonVerticalPadding,
                                    horizontal = ThemeDimens.dimens.buttonHorizontalPadding
                                ),
                                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
                                backgroundColorRes = if (listEntry.grantAllEnabled) R.color.blue_opt_10 else R.color.transparent,
                                iconColorRes = if (listEntry.grantAllEnabled) R.color.blue else R.color.green,
                                borderColorRes = if (listEntry.grantAllEnabled) R.color.blue else R.color.transparent,
                                textColorRes = if (listEntry.grantAllEnabled) R.color.blue else R.color.green,
                                onClick = { model.onGrantClicked(listEntry) }
                            )
                        }
                    }
                }
                // The spacer is emitted after the Row, so it comes below the header's title row
                // rather than inside it.
                spacer()
            }

            else -> {
                // Any entry that is not a header is cast to PermissionItem, so the list must hold
                // only these two kinds. The click lambda passes that same entry back to the model.
                showPermissionItem(item = listEntry as PermissionItem) {
                    model.onPermissionItemClicked(listEntry)
                }
            }
        }
    }
}
