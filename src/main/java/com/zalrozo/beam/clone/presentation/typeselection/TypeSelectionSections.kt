package com.zalrozo.beam.clone.presentation.typeselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText
import app.hotspot.NetworkState
import app.resources3.ArrayResources
import app.resources3.StringResourceIds
import app.ui.components3.WindowCategory
import app.ui.components3.smallSpacer

/**
 * The upper part of the role choice: the messages about what an earlier clone left to do, then
 * the title and the steps of a clone.
 */
@Composable
fun DeviceTypeSelectionSection(
    windowCategory: WindowCategory,
    modifier: Modifier = Modifier,
    uiState: NetworkState,
    onEvent: (TypeSelectionAction) -> Unit,
) {
    Column(modifier = modifier) {
        if (windowCategory == WindowCategory.MOBILE_LANDSCAPE || windowCategory == WindowCategory.TABLET_LANDSCAPE) {
            RecommendationLayoutLandscape(uiState, onEvent)
        } else {
            RecommendationLayoutPortrait(uiState, onEvent)
        }
        CloneSteps()
    }
}

/** The title of the role choice and the numbered steps of a clone. */
@Composable
fun CloneSteps(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        composeText(
            TextModel(
                stringResource(StringResourceIds.select_the_role_of_this_phone),
                typeface = TextTypeface.H6,
                style = FontWeightType.BOLD,
            )
        )
        smallSpacer()
        stringArrayResource(ArrayResources.cloning_new_steps_array).forEachIndexed { index, step ->
            composeText(TextModel("${index + 1}. $step", typeface = TextTypeface.BODY_2))
        }
    }
}

/**
 * The restore messages one above the other: the WhatsApp data and the apps still to install; a
 * tap on either opens the pending tasks.
 */
@Composable
fun RecommendationLayoutPortrait(networkState: NetworkState, onEvent: (TypeSelectionAction) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Recommendations(networkState, Modifier.fillMaxWidth(), onEvent)
    }
}

/** The restore messages side by side, as [RecommendationLayoutPortrait] shows them. */
@Composable
fun RecommendationLayoutLandscape(networkState: NetworkState, onEvent: (TypeSelectionAction) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Recommendations(networkState, Modifier.weight(1f), onEvent)
    }
}

@Composable
private fun Recommendations(networkState: NetworkState, modifier: Modifier, onEvent: (TypeSelectionAction) -> Unit) {
    listOfNotNull(networkState.showWhatsappRecommendation, networkState.showAppsRecommendation).forEach { message ->
        composeText(
            TextModel(message, typeface = TextTypeface.BODY_2, style = FontWeightType.MEDIUM),
            modifier = modifier.clickable { onEvent(TypeSelectionAction.SendUserToPendingAction) },
        )
    }
}
