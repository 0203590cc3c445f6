/*
 * Shows a two-pane screen with a heading and explanatory paragraph on the left, a scrolling list
 * of CompletedDataItem entries on the right, and a close button underneath. The composable holds
 * no state of its own, so the list content comes entirely from data. Every user action leaves
 * through onEvent. Tapping an entry sends OpenDeeplink with that item's deeplink and the current
 * Context. The back action and the close button both go through onBackClicked and send
 * OnCompletedClicked.
 */
package app.completed.tablet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenEvent
import com.zalrozo.common.ui.dialog.compose.isEnglishLocale
import components.optimizePhoneComponent
import app.ui.theme2.ThemeDimens
import app.ui.iconbutton.Button
import app.capability2.CompletedDataItem
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleModel
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.ExtendedWindowCategory

@Composable
public fun CompletedDataSTLScreen(
    extendedWindowCategory: ExtendedWindowCategory,
    data: List<CompletedDataItem>,
    onEvent: (CompletedDataScreenEvent) -> Unit,
) {
    // Context is read once during composition so each item's click lambda can attach it to the
    // OpenDeeplink event.
    val context = LocalContext.current
    val title = stringResource(StringResourceIds.optimize_phone)
    ContentLayoutWithNavBar(
        title = title,
        onBackClicked = {
            onBackClicked(onEvent)
        },
    ) {
        // The weight and align modifiers only compile in a column scope, so the layout's content
        // lambda must provide one; weight(1f) lets this row fill the height left after unweighted
        // children such as the close button.
        Row(
            modifier = Modifier.weight(1f),
        ) {
            // Sibling weights are 0.4 and 0.7, which sum to 1.1, so this column gets about 0.4 /
            // 1.1 ≈ 36% of the row width and the list gets about 64%.
            Column(
                modifier = Modifier
                    .padding(top = ThemeDimens.getDimens().topPadding)
                    .weight(0.4f),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
            ) {
                composeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.want_to_get_most_out_of_your_phone),
                        style = TextStyleModel.H6,
                        fontWeightType = FontWeightType.SEMI_BOLD,
                        color = ColorValueResources.grey,
                        isEnglishLocale = isEnglishLocale(),
                    ),
                )
                // The paragraph is built from three separate string resources, with only the
                // middle phrase set in medium weight; the appended spaces keep the pieces from
                // running together.
                val annotatedString = buildAnnotatedString {
                    append(stringResource(StringResourceIds.find_range_of_features_to_help_optimize_1))
                    append(" ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Medium)) {
                        append(stringResource(StringResourceIds.phone_performance))
                    }
                    append(" ")
                    append(stringResource(StringResourceIds.find_range_of_features_to_help_optimize_2))
                }

                // The grey colour is copied onto bodyLarge so the paragraph matches the heading's
                // colour resource.
                Text(
                    text = annotatedString,
                    style = MaterialTheme.typography.bodyLarge.copy(color = colorResource(ColorValueResources.grey)),
                )
            }
            LazyColumn(
                modifier = Modifier.weight(0.7f),
                contentPadding = PaddingValues(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
            ) {
                // With an empty data list no entries appear, but the left column and the close
                // button still render. Each click lambda captures its own item, so a tap reports
                // that entry's deeplink.
                items(data) { item ->
                    optimizePhoneComponent(
                        category = extendedWindowCategory,
                        item = item,
                        onClick = { onEvent(CompletedDataScreenEvent.OpenDeeplink(item.deeplink, context)) },
                    )
                }
            }
        }
        // This button routes through the same helper as the navigation bar's back action, so both
        // emit an identical event.
        Button(
            modifier = Modifier
                .widthIn(min = ThemeDimens.getDimens().buttonMinWidth)
                .align(Alignment.CenterHorizontally)
                .padding(bottom = ThemeDimens.getDimens().spacing),
            text = stringResource(StringResourceIds.close),
            contentPadding = PaddingValues(
                horizontal = ThemeDimens.getDimens().buttonHorizontalPadding,
                vertical = ThemeDimens.getDimens().buttonVerticalPadding,
            ),
            onClick = { onBackClicked(onEvent) },
        )
    }
}

/**
 * Both exit paths are mapped to OnCompletedClicked here, so changing this event changes back and
 * close together.
 */
private fun onBackClicked(onEvent: (CompletedDataScreenEvent) -> Unit) {
    onEvent(CompletedDataScreenEvent.OnCompletedClicked)
}
