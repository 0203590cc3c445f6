/*
 * Renders a permission-request screen in Compose from a list of header and permission entries.
 * PermissionScreenLTL picks the layout: a list holding one permission entry goes to
 * SinglePermissionItemLTL, and any other list becomes a lazy list where headers render as titled
 * rows and each permission renders through PermissionItem. User actions leave through two
 * callbacks: group or first-permission actions go out as PermissionEvent values via onEvent, and
 * per-row actions go out as the row's PermissionType via onPermissionAction. Button labels,
 * enabled state and colors are derived from each entry's status or grant-all flag, so the screen
 * changes only when the caller passes a new list.
 */
package app.permission.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.font.interFontFamily
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import androidx.compose.material3.Text as HyperlinkText
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.permission.models.HeaderType
import app.permission.models.PermissionHeaderItem
import app.permission.models.PermissionItem
import app.permission.models.PermissionListEntry
import app.permission.models.PermissionStatus
import app.permission.models.PermissionType
import com.zalrozo.permission.screen.PermissionEvent

/**
 * One permission row: icon, title and description on the left, an action button at the bottom
 * right, and a divider underneath.
 */
@Composable
public fun PermissionItem(item: PermissionItem, modifier: Modifier = Modifier, onAction: () -> Unit) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row {
            Image(
                imageVector = ImageVector.vectorResource(item.iconId),
                contentDescription = stringResource(item.description),
                modifier = Modifier.size(32.dp),
                contentScale = ContentScale.FillBounds
            )
            smallSpacer(false)
            // weight(1f) makes the text column take all width left over after the icon and button,
            // which pushes the button to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                composeText(
                    TextModel(stringResource(item.title), TextStyle.H6, FontWeightType.REGULAR, ColorValueResources.black)
                )
                composeText(
                    TextModel(stringResource(item.description), TextStyle.BODY_2, FontWeightType.REGULAR, ColorValueResources.black_opt_60)
                )
            }
            // Only GRANT and SETTINGS make the button actionable; GRANTED, or any other status,
            // shows it disabled.
            val enableButton = item.status == PermissionStatus.GRANT || item.status == PermissionStatus.SETTINGS
            // Labels differ from the enabled rule: any status that is neither GRANT nor GRANTED
            // gets the settings label. For example, SETTINGS shows "settings" and is enabled,
            // while GRANTED shows "granted" and is disabled.
            val text = when (item.status) {
                PermissionStatus.GRANT -> stringResource(StringResourceIds.permission_grant)
                PermissionStatus.GRANTED -> stringResource(StringResourceIds.permission_granted)
                else -> stringResource(StringResourceIds.settings)
            }
            // Enabled buttons are drawn blue on a light blue fill with a blue border; disabled
            // ones have no fill or border and green text and icon, so a finished permission reads
            // as a status rather than an action.
            Button(
                modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth).align(Alignment.Bottom),
                text = text,
                enabled = enableButton,
                contentPadding = PaddingValues(
                    vertical = ThemeDimens.dimens.buttonVerticalPadding,
                    horizontal = ThemeDimens.dimens.buttonHorizontalPadding
                ),
                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_8)),
                backgroundColor = if (enableButton) ColorValueResources.blue_opt_10 else ColorValueResources.transparent,
                textColor = if (enableButton) ColorValueResources.blue else ColorValueResources.green,
                borderColor = if (enableButton) ColorValueResources.blue else ColorValueResources.transparent,
                iconColor = if (enableButton) ColorValueResources.blue else ColorValueResources.green,
                onClick = { onAction() }
            )
        }
        smallSpacer()
        Divider(color = colorResource(ColorValueResources.blue_opt_20))
    }
}

/**
 * Entry point of the screen. permissionsList mixes PermissionHeaderItem and PermissionItem entries
 * in display order, and the caller owns all state, passing in a new list to update the screen.
 */
@Composable
public fun PermissionScreenLTL(
    permissionsList: List<PermissionListEntry>,
    onEvent: (PermissionEvent) -> Unit,
    onPermissionAction: (PermissionType) -> Unit
) {
    // A single permission gets a full-screen layout instead of a list
    if (permissionsList.size == 1 && permissionsList.first() is PermissionItem) {
        // The cast cannot fail because the condition above checked the type. A list holding only
        // one header skips this branch and renders as a one-row list.
        SinglePermissionItemLTL(item = permissionsList.first() as PermissionItem, onEvent = onEvent)
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Entries are keyed by position only, so reordering the list recomposes rows by index
            // rather than following each entry.
            items(permissionsList) { entry ->
                if (entry is PermissionHeaderItem) {
                    // Header row: the title on the left and, for REQUIRED headers only, a
                    // grant-all button on the right.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        composeText(
                            TextModel(stringResource(entry.header), TextStyle.SUBTITLE_1, FontWeightType.BOLD)
                        )
                        // OTHER headers get a title and no button.
                        if (entry.headerType == HeaderType.REQUIRED) {
                            // grantAllEnabled drives label, enabled state and colors together:
                            // when true the button reads "grant all" in the blue action style;
                            // when false it reads "granted" in the green disabled style.
                            Button(
                                modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth).align(Alignment.Bottom),
                                text = stringResource(
                                    if (entry.grantAllEnabled) StringResourceIds.permission_grant_all else StringResourceIds.permission_granted
                                ),
                                enabled = entry.grantAllEnabled,
                                contentPadding = PaddingValues(
                                    vertical = ThemeDimens.dimens.buttonVerticalPadding,
                                    horizontal = ThemeDimens.dimens.buttonHorizontalPadding
                                ),
                                shape = RoundedCornerShape(dimensionResource(DimenIds.dp_8)),
                                backgroundColor = if (entry.grantAllEnabled) ColorValueResources.blue_opt_10 else ColorValueResources.transparent,
                                textColor = if (entry.grantAllEnabled) ColorValueResources.blue else ColorValueResources.green,
                                borderColor = if (entry.grantAllEnabled) ColorValueResources.blue else ColorValueResources.transparent,
                                iconColor = if (entry.grantAllEnabled) ColorValueResources.blue else ColorValueResources.green,
                                onClick = {
                                    when (entry.headerType) {
                                        // A group grant goes out as a PermissionEvent, not through
                                        // onPermissionAction, so the caller decides which
                                        // permissions it covers.
                                        HeaderType.REQUIRED -> onEvent(PermissionEvent.GrantAllRequired.INSTANCE)
                                        HeaderType.OTHER -> onEvent(PermissionEvent.GrantAllOther.INSTANCE)
                                    }
                                }
                            )
                        }
                    }
                    smallSpacer()
                } else {
                    // Every entry that is not a header must be a PermissionItem, or this cast
                    // throws ClassCastException.
                    val item = entry as PermissionItem
                    // The row's button reports only this item's PermissionType, not the whole
                    // item.
                    PermissionItem(item, onAction = { onPermissionAction(item.permissionType) })
                }
            }
        }
    }
}

/**
 * Full-screen layout for a lone permission: a large centered icon with title and description, and
 * a wide action button below them.
 */
@Composable
public fun SinglePermissionItemLTL(modifier: Modifier = Modifier, item: PermissionItem, onEvent: (PermissionEvent) -> Unit) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column all height the button and bottom spacer do not use, so the
        // content sits vertically centered and the button is pushed to the bottom.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(item.iconId),
                contentDescription = stringResource(item.description),
                modifier = Modifier.size(70.dp),
                contentScale = ContentScale.FillBounds
            )
            mediumSpacer()
            composeText(
                TextModel(stringResource(item.title), TextStyle.H6, FontWeightType.REGULAR),
                Modifier.align(Alignment.CenterHorizontally),
                TextAlign.Center
            )
            mediumSpacer()
            // Material3 Text imported under this alias; the description is shown at a fixed 20sp
            // in the Inter family rather than through composeText.
            HyperlinkText(
                text = stringResource(item.description),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                fontSize = 20.sp,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Center
            )
        }
        // Same enabled rule as the list row: only SETTINGS or GRANT is actionable.
        val enableButton = item.status == PermissionStatus.SETTINGS || item.status == PermissionStatus.GRANT
        // The label is "settings" only for SETTINGS; every other status, GRANTED included, reads
        // "grant".
        Button(
            modifier = Modifier.widthIn(min = 200.dp),
            text = stringResource(
                if (item.status == PermissionStatus.SETTINGS) StringResourceIds.settings else StringResourceIds.permission_grant
            ),
            enabled = enableButton,
            shape = RoundedCornerShape(dimensionResource(DimenIds.dp_16)),
            backgroundColor = if (enableButton) ColorValueResources.blue_opt_10 else ColorValueResources.transparent,
            textColor = if (enableButton) ColorValueResources.blue else ColorValueResources.green,
            borderColor = if (enableButton) ColorValueResources.blue else ColorValueResources.transparent,
            iconColor = if (enableButton) ColorValueResources.blue else ColorValueResources.green,
            onClick = { onEvent(PermissionEvent.RequestFirstPermission.INSTANCE) }
        )
        // Keeps a gap between the button and the bottom edge of the screen.
        mediumSpacer()
    }
}
