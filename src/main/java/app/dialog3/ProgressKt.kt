/*
 * Shows a blocking progress indicator in a Compose dialog, with or without a caption. The text
 * overload wraps ProgressDialogContent in DialogContainer. The indicator-only overload wraps it in
 * a padded, rounded Box instead. Both overloads pass through the caller's dismiss callback and
 * properties, which default to a no-op and to DialogProperties(false, false, true).
 */
package app.dialog3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalrozo.common.ui.dialog.compose.DialogContainer
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.resources3.R
import app.ui.theme2.ThemeDimens
import app.ui.components3.Spacer

/** Progress dialog that shows [customText] below the progress indicator. */
@Composable
fun ProgressDialog(
  onDismissRequest: () -> Unit = { },
  properties: DialogProperties = DialogProperties(false, false, true),
  customText: String,
) {
  // The default properties pass false for the first two arguments, so back presses and outside
  // clicks do not dismiss the dialog unless the caller passes other properties.
  Dialog(onDismissRequest = onDismissRequest, properties = properties) {
    DialogContainer { ProgressDialogContent(customText) }
  }
}

/** Progress dialog that shows only the progress indicator. */
@Composable
fun ProgressDialog(
  onDismissRequest: () -> Unit = { },
  properties: DialogProperties = DialogProperties(false, false, true),
) =
  Dialog(onDismissRequest = onDismissRequest, properties) {
    // The padding before clip insets the box from the window edges, and the padding after it
    // insets the indicator within the rounded shape.
    Box(
      modifier =
        Modifier.padding(horizontal = ThemeDimens.dimensions.horizontalPadding)
          .fillMaxWidth()
          .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
          .padding(ThemeDimens.dimensions.contentPadding),
      contentAlignment = Alignment.Center,
    ) { ProgressDialogContent() }
  }

@Composable
fun ProgressDialogContent(text: String? = null) {
  Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // The indicator is white when there is no text and blue when a caption is shown.
    CircularProgressIndicator(
      color = colorResource(if (text == null) R.color.white else R.color.blue),
      modifier = Modifier.size(ThemeDimens.dimensions.extraHuge)
    )
    // Null text skips both the spacer and the label, so only the indicator is shown.
    if (text != null) {
      Spacer(R.dimen.medium_large)
      ComposeText(
        TextModel(
          text = text,
          typeface = TextStyle.SUBTITLE_2,
          style = FontWeightType.MEDIUM,
        ),
        textAlign = TextAlign.Center
      )
    }
  }
}
