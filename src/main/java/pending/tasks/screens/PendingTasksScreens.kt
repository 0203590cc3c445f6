package pending.tasks.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.composeText
import app.compose.text.TextModel
import app.components.data.ActionButton as actionButton
import app.compose.text.TextStyle
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierWithSkip
import app.ui.components3.ButtonSpacer
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DefaultSpacer
import app.ui.components3.HowToItem
import app.ui.iconbutton.OutlineButton
import app.tutorial2.OutlinedButton as ButtonWithPreIcon
import app.compose.text.FontWeightType
import app.ui.components3.ExtendedWindowCategory
import app.ui.theme.ColorPalette
import app.ui.theme2.ThemeDimens
import icons.R.drawable as DrawableKeys
import pending.task.ui.PendingTaskUiState
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.resources3.ColorValueResources
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTaskAction
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale

@Composable
fun PendingTasksMobileLandscapeLayout(
    showcaseState: ShowcaseState,
    uiState: PendingTaskUiState,
    onEvent: (PendingTaskAction) -> Unit
) {
    // The title is resolved here, inside the composable, because stringResource needs composition.
    val pendingActions = stringResource(StringResourceIds.pending_actions)
    ContentLayoutWithNavBar(
        title = pendingActions,
        extendedCategory = ExtendedWindowCategory.SM_LANDSCAPE,
        howToItem = HowToItem(onClick = {
            emitShowPendingActions(onEvent = onEvent)
        }),
        content = {
            Box(modifier = Modifier.weight(1f)) {
                Column(modifier = Modifier.fillMaxSize()) {
                    composeText(
                        TextModel(
                            text = stringResource(StringResourceIds.you_still_have_pending_actions_to_be_performed),
                            typeface = TextStyle.BODY_2,
                            color = ColorValueResources.grey
                        )
                    )
                    DefaultSpacer()
                    // A single item only takes half of the width
                    val weight = if (uiState.showApps && uiState.showWhatsapp) {
                        1f
                    } else {
                        0.5f
                    }
                    // Both items present: the row spans the full width and each item gets half.
                    // One item: the row spans half the width, so the lone item still ends up
                    // half-width. Neither: the row stays empty.
                    Row(
                        modifier = Modifier.fillMaxWidth(weight),
                        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paddingMedium),
                        verticalAlignment = Alignment.Top,
                    ) {
                        if (uiState.showApps) {
                            PendingActionItem(
                                modifier = Modifier.weight(1f),
                                showcaseState = showcaseState,
                                iconRes = DrawableKeys.ic_apps,
                                color = Color(ColorPalette.colorOrangeDeep.toULong()),
                                title = stringResource(StringResourceIds.applications_full_text),
                                caption = stringResource(StringResourceIds.you_may_have_one_or_more_applications_to_be_installed),
                                buttonText = stringResource(StringResourceIds.install),
                                onClick = { onEvent(PendingTaskAction.OnInstall.INSTANCE) },
                            )
                        }
                        if (uiState.showWhatsapp) {
                            PendingActionItem(
                                modifier = Modifier.weight(1f),
                                showcaseState = showcaseState,
                                iconRes = DrawableKeys.ic_whatsapp,
                                color = Color(ColorPalette.colorSteelPale.toULong()),
                                title = stringResource(StringResourceIds.whatsapp),
                                caption = stringResource(StringResourceIds.you_may_have_backup_to_be_restored),
                                buttonText = stringResource(StringResourceIds.restore),
                                onClick = { onEvent(PendingTaskAction.OnRestore.INSTANCE) },
                            )
                        }
                    }
                    // This soaks up the Column's leftover height so the content stays at the top.
                    // It does not position the button, which is aligned by the Box.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // This is a BoxScope extension, so it has to be called inside the Box. Because it
                // comes after the Column, it is drawn on top of it at the bottom center, outside
                // the Column's own layout.
                PendingTasksButton(
                    showcaseState = showcaseState,
                    onEvent = onEvent
                )
            }
        },
    )
}

/**
 * This wraps onEvent so the nav item's click lambda only has to pass onEvent along.
 */
private fun emitShowPendingActions(onEvent: (PendingTaskAction) -> Unit) {
    onEvent(PendingTaskAction.ShowIntro.INSTANCE)
}

private fun emitRemindLaterEvent(onEvent: (PendingTaskAction) -> Unit) {
    onEvent(PendingTaskAction.RemindLater.INSTANCE)
}

@Composable
private fun BoxScope.PendingTasksButton(
    showcaseState: ShowcaseState,
    onEvent: (PendingTaskAction) -> Unit
) {
    // Padding comes before fillMaxWidth, so the half is taken of the box width minus the
    // horizontal screen padding. The padding is then added back around it.
    Row(
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dimens.screenPadding, vertical = ThemeDimens.dimens.paddingMedium)
            .fillMaxWidth(0.5f)
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons take equal weight, so they split the row evenly. widthIn keeps each one at
        // least buttonMinWidth wide even when the half-width row is narrow.
        OutlineButton(
            modifier = Modifier
                .weight(1f)
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth)
                .addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    index = 1,
                    title = stringResource(StringResourceIds.discard_install_apps_intro_description),
                ),
            text = stringResource(StringResourceIds.discard),
            backgroundColor = ColorValueResources.red_opt_10,
            borderColor = ColorValueResources.transparent,
            contentColor = ColorValueResources.red,
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens.paddingMedium,
                vertical = ThemeDimens.dimens.paddingSmall
            ),
            onClick = {
                emitDiscardEvent(onEvent)
            }
        )
        ButtonSpacer(false)
        ButtonWithPreIcon(
            modifier = Modifier
                .weight(1f)
                .widthIn(min = ThemeDimens.dimens.buttonMinWidth),
            text = stringResource(StringResourceIds.remind_later),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.dimens.paddingSmall,
                vertical = ThemeDimens.dimens.paddingSmall
            ),
            onClick = {
                emitRemindLaterEvent(onEvent)
            }
        )
    }
}

private fun emitDiscardEvent(onEvent: (PendingTaskAction) -> Unit) {
    onEvent(PendingTaskAction.OnDiscardClick.INSTANCE)
}

@Composable
private fun PendingActionItem(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    iconRes: Int,
    color: Color = Color(ColorPalette.colorOrangeDeep.toULong()),
    title: String,
    caption: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // Background and border use the same 20dp rounded shape, so the outline follows the fill
    // exactly. Padding comes last, which places the content inside both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Color(ColorPalette.colorCardBackground.toULong()),
                RoundedCornerShape(dimensionResource(DimenIds.dp_20))
            )
            .border(
                1.dp,
                Color(ColorPalette.colorCardBorder.toULong()).copy(alpha = 0.16f),
                RoundedCornerShape(dimensionResource(DimenIds.dp_20))
            )
            .padding(
                start = ThemeDimens.dimens.paddingMedium,
                top = ThemeDimens.dimens.paddingMedium,
                end = ThemeDimens.dimens.paddingMedium,
                bottom = ThemeDimens.dimens.paddingMedium
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the title text next to it carries the
        // meaning. Padding is applied after size and background, so the tinted circle stays
        // iconSize and the icon shrinks inside it.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(ThemeDimens.dimens.iconSize)
                .background(color.copy(alpha = 0.1f), CircleShape)
                .padding(ThemeDimens.dimens.iconPadding)
        )
        DefaultSpacer(false)
        // Weight 1f gives the text column all the width left over. The icon and the action button
        // keep their natural sizes, and long captions wrap instead of pushing the button off the
        // card.
        Column(modifier = Modifier.weight(1f)) {
            composeText(
                TextModel(
                    text = title,
                    typeface = TextStyle.BODY_2,
                    color = ColorValueResources.black
                )
            )
            DefaultSpacer(false)
            // The caption is bold only when the locale is English.
            composeText(
                TextModel(
                    text = caption,
                    typeface = TextStyle.CAPTION,
                    color = ColorValueResources.grey,
                    style = if (isEnglishLocale()) FontWeightType.BOLD else FontWeightType.REGULAR
                )
            )
        }
        DefaultSpacer(false)
        // Every action item registers showcase index 0, and the discard button registers index 1.
        // "Remind later" has no showcase entry at all.
        actionButton(
            modifier = Modifier.addShowCaseModifierWithSkip(
                showcaseState = showcaseState,
                index = 0,
                title = stringResource(StringResourceIds.tap_install_to_install_apps_intro_description),
            ),
            text = buttonText,
            onClick = onClick
        )
    }
}
