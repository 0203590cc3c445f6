/*
 * Builds a two-pane type-selection screen in Compose inside a nav-bar layout that is given
 * ExtendedWindowCategory.SM_LANDSCAPE. typeSelectionSmlScreen puts the recommendation layout and
 * the steps list in a left column, and the send and receive cards in a right column. Every user
 * action leaves through the single onEvent callback as a TypeSelectionAction. The send and receive
 * actions carry the Context read once at screen level. Both cards register with the shared
 * ShowcaseState at indices 0 and 1, so the showcase can point at send before receive.
 */
package app.typeselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.hotspot.NetworkState
import app.image.CacheAsyncImage
import app.receiver.state.DeviceTypeButtonUiState
import app.resources.R
import app.showcase.ShowcaseState
import app.steps.StepsList
import app.text.compose.addShowCaseModifierWithSkip
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.smallSpacer as SmallSpacing
import app.ui.theme2.ThemeDimens
import app.utils.getArray
import com.zalrozo.beam.clone.presentation.typeselection.RecommendationLayoutPortrait
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import app.resources4.DrawableRes as CloneIcons
import app.share.res.DrawableRes as ShareIcons

/**
 * Draws one clickable white card with stacked title and subtitle on the left and an icon chip on
 * the right. The caller's modifier goes on the Card itself, so a showcase modifier passed in wraps
 * the whole card, not just its text.
 */
@Composable
internal fun sendReceiveButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    icon: Int,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(15.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = colorResource(R.color.white),
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        border = BorderStroke(1.dp, colorResource(R.color.white)),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, end = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the icon chip leaves over. A long
            // subtitle then wraps instead of pushing the chip out of the card.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.textSpacing),
            ) {
                TextModel(title, TextStyleType.H6, style = FontWeightType.SEMI_BOLD).composeText()
                // The subtitle's resize flag follows isEnglishLocale(), so it is only set when the
                // locale check passes. The title is built without a resize argument.
                TextModel(
                    subtitle,
                    TextStyleType.CAPTION,
                    color = R.color.grey_4d,
                    resize = isEnglishLocale(),
                ).composeText()
            }
            // Rounded white icon chip with a blue shadow
            Box(
                modifier =
                    Modifier
                        .padding(vertical = 5.dp)
                        .wrapContentSize()
                        .shadow(
                            elevation = 8.dp,
                            shape = RoundedCornerShape(10.dp),
                            clip = false,
                            spotColor = colorResource(R.color.blue),
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(R.color.white))
                        .padding(horizontal = 12.dp, vertical = 18.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The chip's modifiers above apply shadow before clip, and the shadow uses clip =
                // false. The blue shadow therefore falls outside the rounded shape, while the
                // white background is clipped to it. With 12dp horizontal and 18dp vertical
                // padding, this 17dp icon gives a chip of about 41 by 53dp.
                CacheAsyncImage(
                    model = icon,
                    modifier = Modifier.size(17.dp),
                    imageType = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Stacks the send and receive cards. Each card's showcase title comes from uiState, while its
 * visible title and subtitle come from string resources. Showcase indices 0 and 1 fix the order of
 * the walkthrough, so changing them reorders the highlights.
 */
@Composable
internal fun sendReceiveSml(
    modifier: Modifier = Modifier,
    showcaseState: ShowcaseState,
    uiState: DeviceTypeButtonUiState,
    onSend: () -> Unit,
    onReceive: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        sendReceiveButton(
            modifier =
                Modifier.addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    index = 0,
                    title = uiState.sendLabel,
                ),
            title = stringResource(R.string.send),
            subtitle = stringResource(R.string.send_from_this_phone),
            icon = ShareIcons.ic_share_send,
            onClick = onSend,
        )

        sendReceiveButton(
            modifier =
                Modifier.addShowCaseModifierWithSkip(
                    showcaseState = showcaseState,
                    index = 1,
                    title = uiState.receiveLabel,
                ),
            title = stringResource(R.string.lb_receive),
            subtitle = stringResource(R.string.receive_on_this_phone),
            icon = ShareIcons.ic_share_receive,
            onClick = onReceive,
        )
    }
}

@Composable
internal fun stepsSml(modifier: Modifier = Modifier) {
    // The step texts are read from a string array through the current Context on each composition.
    // StepsList then lays them out 10dp apart beneath the heading.
    val steps = getArray(LocalContext.current, R.array.cloning_new_steps_array)
    Column(
        modifier = modifier,
    ) {
        TextModel(
            stringResource(R.string.select_the_role_of_this_phone),
            TextStyleType.H6,
            fontWeightType = FontWeightType.BOLD,
            resize = isEnglishLocale(),
        ).composeText()
        SmallSpacing()
        StepsList(steps, spacing = 10.dp)
    }
}

/**
 * Wires the nav bar's back and how-to controls and both panes to onEvent. The screen holds no
 * state of its own; the network state, showcase state and button labels all come from the caller.
 */
@Composable
fun typeSelectionSmlScreen(
    networkUiState: NetworkState,
    showcaseState: ShowcaseState,
    uiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit,
) {
    // LocalContext can only be read during composition, not inside the onClick lambdas. It is
    // captured here so the send and receive handlers can place it in their actions.
    val context = LocalContext.current
    ContentLayoutWithNavBar(
        title = stringResource(R.string.clone),
        titleRes = CloneIcons.ic_cloneicon,
        howToItem =
            HowToItem {
                // The how-to item only forwards ShowIntro; any intro handling happens in whatever
                // consumes onEvent.
                onEvent(TypeSelectionAction.ShowIntro)
            },
        extendedCategory = ExtendedWindowCategory.SM_LANDSCAPE,
        onBackClick = { onEvent(TypeSelectionAction.BackPress) },
    ) {
        // Both child columns use weight(1f), so they split the width left after contentSpacing
        // equally. For example, an 800dp row with 16dp spacing gives each column 392dp.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.contentSpacing),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
            ) {
                RecommendationLayoutPortrait(networkUiState, onEvent)
                // The steps list comes after the recommendation layout in the same column, so it
                // is placed below it.
                stepsSml(modifier = Modifier.fillMaxSize())
            }
            Column(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .weight(1f),
            ) {
                // Send is reported as NavigateWithContext and receive as LaunchWithContext. Both
                // carry the Context captured at the top of the screen.
                sendReceiveSml(
                    showcaseState = showcaseState,
                    uiState = uiState,
                    onSend = { onEvent(TypeSelectionAction.NavigateWithContext(context)) },
                    onReceive = { onEvent(TypeSelectionAction.LaunchWithContext(context)) },
                )
            }
        }
    }
}
