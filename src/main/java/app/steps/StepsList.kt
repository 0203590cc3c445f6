package app.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.compose.text.composeText

/** The given steps as a numbered list, [spacing] apart. */
@Composable
fun StepsList(steps: Array<String>, modifier: Modifier = Modifier, spacing: Dp) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
        steps.forEachIndexed { index, step ->
            composeText(TextModel("${index + 1}. $step", typeface = TextTypeface.BODY_2))
        }
    }
}
