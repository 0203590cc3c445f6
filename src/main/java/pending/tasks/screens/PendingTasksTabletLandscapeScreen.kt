/*
 * Draws the tablet pending-tasks screen: a nav-bar layout holding a grey prompt, a centred list of
 * up to two task cards chosen by flags in PendingTaskUiState, and a bottom row with discard and
 * remind-later buttons. Every user input becomes a PendingTaskAction singleton handed to onEvent,
 * so the composables hold no state of their own and the caller decides what each action does. The
 * cards' action buttons and the discard button register with the shared ShowcaseState at indices 0
 * and 1 respectively. The portrait entry point reuses the landscape layout unchanged.
 */
package pending.tasks.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.pending.tasks.PendingTaskAction
import com.zalrozo.common.ui.dialog.compose.isCompactScreen
import app.ui.iconbutton.Button as AppButton
import app.ui.iconbutton.OutlineButton as ColoredButton
import app.ui.theme.ColorPalette
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HorizontalSpacer
import app.ui.components3.HowToItem
import app.ui.components3.VerticalSpacer
import app.ui.components3.VerticalSpacerSmall
import resources.R
import app.showcase.ShowcaseState
import app.compose.text.ComposeText as AppText
import app.text.compose.addShowCaseModifier as showcaseTarget
import styledtext.TextConfig
import styledtext.TextType
import theme.AppTheme
import pending.task.ui.PendingTaskUiState

@Composable
internal fun PendingTasksTabletLandscapeScreen(
    modifier: Modifier = Modifier,
    uiState: PendingTaskUiState,
    onEvent: (PendingTaskAction) -> Unit,
) {
    val title: String = stringResource(R.string.pending_actions)
    // The how-to item emits ShowIntro through onBackClick, while the nav bar's back action emits
    // BackPressed through onSecondaryClick, so go by the action sent rather than the helper's name
    // when rewiring either one.
    ContentLayoutWithNavBar(
        modifier = modifier,
        title = title,
        howToItem = HowToItem { onBackClick(onEvent) },
        extendedCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        onBackClick = { onSecondaryClick(onEvent) }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            AppText(
                TextConfig(
                    text = stringResource(R.string.you_still_have_pending_actions_to_be_performed),
                    typeface = TextType.BODY_2,
                    color = R.color.grey
                ),
                modifier = Modifier.padding(start = 32.dp)
            )
            VerticalSpacer()
            // weight(1f) gives this Box all the height left after the prompt, the spacer and the
            // button row, which keeps the buttons at the bottom however many cards are shown.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // The list takes 60% of the width, so a 1000dp-wide screen gives a 600dp list.
                // spacedBy puts 32dp only between cards, so a single card gets no extra gap.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(0.6f),
                    verticalArrangement = Arrangement.spacedBy(32.dp)
                ) {
                    pendingTasksItems(uiState = uiState, onEvent = onEvent)
                }
            }
            PendingTasksButton(
                showcaseState = uiState.showcaseState,
                onEvent = onEvent
            )
        }
    }
}

private fun onBackClick(onEvent: (PendingTaskAction) -> Unit) = onEvent(PendingTaskAction.ShowIntro.INSTANCE)

private fun onSecondaryClick(onEvent: (PendingTaskAction) -> Unit) = onEvent(PendingTaskAction.BackPressed.INSTANCE)

/**
 * Adds one item per true flag, apps first and WhatsApp second. With both flags false the list is
 * empty, but the surrounding Box still takes its weighted space and the buttons still show.
 */
private fun LazyListScope.pendingTasksItems(
    uiState: PendingTaskUiState,
    onEvent: (PendingTaskAction) -> Unit,
) {
    // The apps card's button sends OnInstall. The colour passed here only tints the icon's circle,
    // not the card itself.
    if (uiState.showApps) item {
        PendingActionItemTabletLandscape(
            showcaseState = uiState.showcaseState,
            iconRes = icons.R.drawable.ic_apps,
            color = Color(ColorPalette.getColorOrangeDeep().toULong()),
            title = stringResource(R.string.applications_full_text),
            description = stringResource(R.string.you_may_have_one_or_more_applications_to_be_installed),
            actionText = stringResource(R.string.install),
            onClick = { onEvent(PendingTaskAction.OnInstall.INSTANCE) }
        )
    }
    // The WhatsApp card sends OnRestore. It receives the same ShowcaseState, so its action button
    // is also registered at showcase index 0.
    if (uiState.showWhatsapp) item {
        PendingActionItemTabletLandscape(
            showcaseState = uiState.showcaseState,
            iconRes = icons.R.drawable.ic_whatsapp,
            color = Color(ColorPalette.getColorSkyBlue().toULong()),
            title = stringResource(R.string.whatsapp),
            description = stringResource(R.string.you_may_have_backup_to_be_restored),
            actionText = stringResource(R.string.restore),
            onClick = { onEvent(PendingTaskAction.OnRestore.INSTANCE) }
        )
    }
}

/**
 * Lays out one task card as icon, text column and action button. Background and border come before
 * padding, so the padding insets the content inside the rounded card rather than around it.
 * Palette values go through Color's ULong constructor, which reads them as Compose's packed colour
 * bits rather than ARGB ints.
 */
@Composable
private fun PendingActionItemTabletLandscape(
    showcaseState: ShowcaseState,
    iconRes: Int,
    color: Color = Color(ColorPalette.getColorOrangeDeep().toULong()),
    title: String,
    description: String,
    actionText: String,
    onClick: () -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .background(
            color = Color(ColorPalette.getColorSurface().toULong()),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
        )
        .border(
            width = 1.dp,
            color = Color(ColorPalette.getColorOutline().toULong()).copy(alpha = 0.16f),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
        )
        .padding(
            start = 16.dp,
            top = AppTheme.dimens.mediumPadding,
            end = 22.dp,
            bottom = AppTheme.dimens.mediumPadding
        ),
    verticalAlignment = Alignment.CenterVertically
) {
    // Background comes before padding(14.dp), so the tinted circle fills the full 75dp while the
    // icon draws in the inner 75 − 2×14 = 47dp. The card colour is used here only, at 10% alpha.
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = Modifier
            .size(75.dp)
            .background(color = color.copy(alpha = 0.1f), shape = CircleShape)
            .padding(14.dp)
    )

    HorizontalSpacer(false)

    // weight(1f) lets the text take the width left after the 75dp icon and the action button,
    // which is at least 124dp. Long descriptions therefore wrap instead of pushing the button off
    // the card.
    Column(modifier = Modifier.weight(1f)) {
        AppText(TextConfig(text = title, typeface = TextType.BODY_2, color = R.color.black))
        VerticalSpacerSmall()
        AppText(
            TextConfig(
                text = description,
                typeface = TextType.CAPTION,
                color = R.color.grey,
                resize = isCompactScreen()
            )
        )
    }

    // shadow comes before clip, so the 2dp shadow draws outside the rounded bounds instead of
    // being cut off. showcaseTarget sits between them and registers this button at index 0 with
    // the install intro text.
    Surface(
        modifier = Modifier
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(8.dp),
                ambientColor = Color(ColorPalette.getColorShadow().toULong()),
                spotColor = Color(ColorPalette.getColorShadow().toULong())
            )
            .showcaseTarget(
                showcaseState = showcaseState,
                index = 0,
                description = stringResource(R.string.tap_install_to_install_apps_intro_description)
            )
            .clip(RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        color = Color(ColorPalette.getColorSurface().toULong())
    ) {
        // clip precedes clickable so the ripple follows the 8dp corners. padding follows clickable
        // so the 10dp vertical padding is part of the touch area. widthIn(min = 124.dp) keeps
        // short labels from giving a narrow button.
        AppText(
            TextConfig(text = actionText, typeface = TextType.BODY_1, color = R.color.blue),
            modifier = Modifier
                .widthIn(min = 124.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick() }
                .padding(vertical = 10.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Padding is applied before fillMaxWidth, so the row fills the width left inside the medium
 * padding and centres the two buttons within it.
 */
@Composable
private fun PendingTasksButton(
    showcaseState: ShowcaseState,
    onEvent: (PendingTaskAction) -> Unit,
) = Row(
    modifier = Modifier
        .padding(
            horizontal = AppTheme.dimens.mediumPadding,
            vertical = AppTheme.dimens.mediumPadding
        )
        .fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
) {
    // Discard is the only button in this row registered with the showcase, at index 1 after the
    // card actions' index 0. Its click sends OnDiscardClick.
    ColoredButton(
        modifier = Modifier
            .widthIn(min = AppTheme.dimens.buttonMinWidth)
            .showcaseTarget(
                showcaseState = showcaseState,
                index = 1,
                description = stringResource(R.string.discard_install_apps_intro_description)
            ),
        contentPadding = PaddingValues(
            horizontal = AppTheme.dimens.buttonPadding,
            vertical = AppTheme.dimens.buttonPadding
        ),
        backgroundColor = R.color.red_opt_10,
        borderColor = R.color.transparent,
        contentColor = R.color.red,
        text = stringResource(R.string.discard),
        onClick = { discard(onEvent) }
    )
    HorizontalSpacer(false)
    // Remind later sends RemindLater and has no showcase target, so it stays outside the guided
    // highlights.
    AppButton(
        modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
        contentPadding = PaddingValues(
            horizontal = AppTheme.dimens.buttonPadding,
            vertical = AppTheme.dimens.buttonPadding
        ),
        text = stringResource(R.string.remind_later),
        onClick = { remindLater(onEvent) }
    )
}

private fun discard(onEvent: (PendingTaskAction) -> Unit) = onEvent(PendingTaskAction.OnDiscardClick.INSTANCE)

private fun remindLater(onEvent: (PendingTaskAction) -> Unit) = onEvent(PendingTaskAction.RemindLater.INSTANCE)

/** The pending tasks on a tablet held upright: the tablet's list of actions with its buttons. */
@Composable
internal fun PendingTasksTabletPortraitScreen(
    state: PendingTaskUiState,
    onEvent: (PendingTaskAction) -> Unit,
) = PendingTasksTabletLandscapeScreen(uiState = state, onEvent = onEvent)
