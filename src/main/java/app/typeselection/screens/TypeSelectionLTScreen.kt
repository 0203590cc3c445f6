/*
 * Builds the landscape type-selection screen for the LT_LANDSCAPE extended window category. It
 * fills a nav-bar layout with the component imported as TruckLandscape, a heading with a list of
 * HTML-formatted steps, and the send/receive medium controls. The screen keeps no state of its
 * own. Every interaction becomes a TypeSelectionAction passed up through the single onEvent
 * callback. Send and receive clicks also carry the current Context inside their action.
 */
package app.typeselection.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.typeselection.RecommendationLayoutLandscape as TruckLandscape
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.FontWeightType
import app.compose.text.TextType
import app.resources3.ArrayResources
import app.resources.ColorResources
import app.resources3.StringResourceIds
import app.resources4.DrawableRes
import app.ui.theme2.ThemeDimens
import app.showcase.ShowcaseState
import app.receiver.state.DeviceTypeButtonUiState
import app.hotspot.NetworkState
import transfer.medium.SendReceiveMedium
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.components.WindowCategory

/**
 * Shows a bold H6 heading, then an indented column of step lines, in the same order as the
 * string-array resource.
 */
@Composable
private fun Steps() {
    // The array is read during composition. If it is empty, only the heading and its spacer
    // appear.
    val steps = stringArrayResource(id = ArrayResources.cloning_new_steps_array)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ComposeText(
            TextModel(
                text = stringResource(StringResourceIds.select_the_role_of_this_phone),
                typeface = TextType.H6,
                style = FontWeightType.BOLD,
            )
        )

        smallSpacer()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.dimens.stepsPadding),
        verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry goes through AnnotatedString.fromHtml, so HTML tags inside the resource
            // become text styling instead of literal markup. The text is drawn in grey with the
            // body2 style.
            steps.forEach { step ->

                Text(
                    text = AnnotatedString.fromHtml(step),
                    color = colorResource(ColorResources.grey),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

/**
 * A stateless screen: back, how-to, send and receive events all leave through onEvent, and the
 * caller decides what to do with them.
 */
@Composable
fun TypeSelectionLTScreen(
    windowCategory: WindowCategory, showcaseState : ShowcaseState,
    networkState: NetworkState,
    uiState: DeviceTypeButtonUiState,
    onEvent: (TypeSelectionAction) -> Unit) {
    // The Context is read once per composition. The send and receive lambdas close over it, so
    // their actions carry this screen's Context.
    val ctx= LocalContext.current
    val scrollState = rememberScrollState()

    // The back arrow maps to BackPress and the how-to item maps to ShowIntro. Neither carries the
    // Context.
    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(StringResourceIds.clone),
        titleRes = DrawableRes.ic_cloneicon,
        howToItem = HowToItem(onClick = {
            onEvent(TypeSelectionAction.ShowIntro)
        }),
        extendedCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        onBackClick = {
            onEvent(TypeSelectionAction.BackPress)
        },
        content = {
            mediumSpacer()
            TruckLandscape(networkState = networkState, onEvent =  onEvent )
            smallSpacer()
            Steps()
            mediumSpacer()
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 0.35 and 0.65 weights split the Column's leftover height between these two
                // spacers. For example, 200dp of spare height gives 70dp above the controls and
                // 130dp below, which places them above the vertical centre.
                Spacer(Modifier.fillMaxWidth().weight(0.35f))
                // onSend is forwarded as NavigateWithContext and onReceive as LaunchWithContext,
                // each wrapping the captured ctx.
                SendReceiveMedium(
                    modifier = Modifier.padding(horizontal = ThemeDimens.dimens.contentPadding),
                    windowCategory = windowCategory ,
                    showcaseState = showcaseState,
                    deviceTypeButtonUiState = uiState,
                    onSend = {
                        onEvent(TypeSelectionAction.NavigateWithContext(ctx))
                    },
                    onReceive = {
                        onEvent(TypeSelectionAction.LaunchWithContext(ctx))
                    }
                )
                Spacer(Modifier.fillMaxWidth().weight(0.65f))
            }
        }
    )
}
