/*
 * Renders the clone type-selection screen for the LT_LANDSCAPE window category. It stacks a
 * nav-bar frame with title, how-to and back actions, a recommendation row driven by network state,
 * the role heading with HTML-formatted steps, and the send/receive buttons. Every user interaction
 * becomes a TypeSelectionAction passed to the single onEvent callback. The screen itself keeps
 * only a remembered scroll state. The receive and send actions carry the current Context so the
 * handler can start the next step.
 */
package app.typeselection.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.hotspot.NetworkState
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.layout.WindowCategory
import app.receiver.state.DeviceTypeButtonUiState
import app.showcase.ShowcaseState
import app.transfer.expanded.SendReceiveExpanded
import com.zalrozo.beam.clone.presentation.typeselection.RecommendationLayoutLandscape
import com.zalrozo.beam.clone.presentation.typeselection.TypeSelectionAction
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import icons.IconIds
import theme.ArrayResourceIds
import theme.ColorResourceIds
import app.resources3.StringResourceIds

// Título do papel seguido dos passos de clonagem (HTML) em coluna.
@Composable
private fun Steps() {
    // Steps appear in array order. Each entry is parsed as HTML, so inline markup in the resource
    // renders as styling rather than literal tags.
    val steps = stringArrayResource(ArrayResourceIds.cloning_new_steps_array)
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The resize flag follows isEnglishLocale(), so the heading gets resize handling only when
        // that check returns true.
        composeText(
            TextModel(
                text = stringResource(id = StringResourceIds.select_the_role_of_this_phone),
                typeface = TextStyleType.H6,
                style = FontWeightType.BOLD,
                resize = isEnglishLocale()
            )
        )
        largeSpacer()
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // An empty array leaves only the heading and the spacer below it.
            steps.forEach { step ->
                val htmlText = AnnotatedString.fromHtml(step)
                Text(
                    htmlText,
                    color = colorResource(ColorResourceIds.grey),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

@Composable
fun TypeSelectionLTLScreen(
    windowCategory: WindowCategory,
    showcaseState: ShowcaseState,
    uiState: DeviceTypeButtonUiState,
    networkState: NetworkState,
    onEvent: (TypeSelectionAction) -> Unit
) {
    // The Context is read here during composition because the click lambdas below run later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The scroll state is remembered so its position survives recomposition. It is handed to
    // SendReceiveExpanded, which scrolls with it.
    val scrollState = rememberScrollState()

    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = stringResource(id = StringResourceIds.clone),
        titleRes = IconIds.ic_cloneicon,
        howToItem = HowToItem(onClick = { onEvent(TypeSelectionAction.ShowIntro) }),
        extendedCategory = ExtendedWindowCategory.LT_LANDSCAPE,
        onBackClick = { onEvent(TypeSelectionAction.BackPress) }

    ) {
        mediumSpacer()
        RecommendationLayoutLandscape(networkState, onEvent)
        largeSpacer()
        Steps()
        mediumSpacer()
        // weight(1f) gives the button area whatever space remains along the content's main axis
        // after the fixed-size items before and after it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // Receive maps to LaunchWithContext and send maps to NavigateWithContext. Swapping
            // them would start the wrong flow for the chosen role.
            SendReceiveExpanded(
                windowCategory = windowCategory,
                showcaseState = showcaseState,
                deviceTypeButtonUiState = uiState,
                scrollState = scrollState,
                onReceive = { onEvent(TypeSelectionAction.LaunchWithContext(context)) },
                onSend = {
                    onEvent(
                        TypeSelectionAction.NavigateWithContext(
                            context
                        )
                    )
                }
            )
        }
        mediumSpacer()
    }
}
