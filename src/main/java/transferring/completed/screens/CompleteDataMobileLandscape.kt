package transferring.completed.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.capability2.CompletedDataItem
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.resources3.StringResourceIds
import app.ui.components3.DefaultSpacer
import app.ui.components3.ExtendedWindowCategory
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.clone.presentation.transferring.completed.CompletedDataScreenEvent
import components.optimizePhoneComponent

/**
 * The completed screen on a phone held sideways: the title over two halves, the description and
 * the Close button on the left, the suggestions on the right.
 */
@Composable
fun CompleteDataMobileLandscapeScreen(
    extendedWindowCategory: ExtendedWindowCategory,
    data: List<CompletedDataItem>,
    onEvent: (CompletedDataScreenEvent) -> Unit,
) {
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(ThemeDimens.current.spacing)) {
            ComposeText(TextModel(text = stringResource(StringResourceIds.optimize_phone), type = TextTypeface.H5, weight = FontWeightType.BOLD))
            DefaultSpacer()
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacing)) {
                Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                    ComposeText(
                        TextModel(text = stringResource(StringResourceIds.optimize_phone_description), type = TextTypeface.BODY_1, weight = FontWeightType.REGULAR)
                    )
                    Button(
                        modifier = Modifier.widthIn(min = ThemeDimens.current.buttonMinWidth).align(Alignment.BottomCenter),
                        text = stringResource(StringResourceIds.close),
                        contentPadding = PaddingValues(ThemeDimens.current.buttonHorizontalPadding, ThemeDimens.current.buttonVerticalPadding),
                        onClick = { onEvent(CompletedDataScreenEvent.OnCompletedClicked) }
                    )
                }
                VerticalDivider(modifier = Modifier.fillMaxHeight(), thickness = 1.dp)
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(ThemeDimens.current.spacing)
                ) {
                    items(data) { item ->
                        optimizePhoneComponent(
                            category = extendedWindowCategory,
                            item = item,
                            onClick = { onEvent(CompletedDataScreenEvent.OpenDeeplink(item.deeplink, context)) }
                        )
                    }
                }
            }
        }
    }
}
