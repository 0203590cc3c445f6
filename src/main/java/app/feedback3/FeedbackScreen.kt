package app.feedback3

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.compose.text.TextModel
import app.compose.text.ComposeText
import text.TextStyleType
import components.WindowSize
import app.ui.components3.WindowType
import components.Border
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.extraSmallSpacer as ExtraSmallSpacer
import app.ui.components3.largeSpacer as LargeSpacer
import app.ui.components3.mediumSpacer as MediumSpacer
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.StringResourceIds
import app.resources3.DrawableIds
import app.ui.iconbutton.Button
import app.tutorial2.CustomCheckBox
import ui.compose.input.ComposeTextField
import ui.field.InputState

/**
 * Stateless: every value comes from the caller and every edit goes back through a callback, so a
 * field only changes once the caller passes the new value back in.
 */
@Composable
fun FeedbackScreen(
    message: String,
    email: String,
    attachLogs: Boolean,
    submitButtonEnabled: Boolean,
    windowSize: WindowSize,
    onBackPresS: () -> Unit,
    onEmailChange: (String) -> Unit,
    onAttachLogsUpdated: () -> Unit,
    onMessageChange: (String) -> Unit,
    submitFeedback: () -> Unit,
) {
    // Scrolls vertically so the whole form stays reachable on short screens.
    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        title = stringResource(StringResourceIds.feedback),
        extendedCategory = windowSize.extendedCategory,
        onBackClick = onBackPresS
    ) {

        MediumSpacer()
        
        ComposeText(
            textModel = TextModel(
                text = stringResource(StringResourceIds.feedback_and_comments),
                typeface = TextStyleType.BODY_1,
                color = ColorValueResources.black
            )
        )
        ExtraSmallSpacer()
        // The message box is 4 to 5 lines tall.
        ComposeTextField(
            input = InputState(
                text = TextModel(message, maxLines = 5, minLines = 4),
                placeholder = TextModel(""),
                border = Border(
                    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_12)),
                    color = ColorValueResources.color_gray_opaque_DA
                ),
            ),
            modifier = Modifier.fillMaxWidth(),
            labelColor = ColorValueResources.white,
            onValueChange = onMessageChange
        )
        LargeSpacer()

        ComposeText(
            textModel = TextModel(
                text = stringResource(StringResourceIds.email),
                typeface = TextStyleType.BODY_1,
                color = ColorValueResources.black
            )
        )
        ExtraSmallSpacer()
        // Opens the email keyboard; the entered text goes back through onEmailChange.
        ComposeTextField(
            input = InputState(
                text = TextModel(email, maxLines = 3),
                placeholder = TextModel(""),
                border = Border(
                    shape = RoundedCornerShape(dimensionResource(DimenIds.dp_12)),
                    color = ColorValueResources.color_gray_opaque_DA
                ),
            ),
            // Half width on expanded windows, full width on medium and compact ones
            modifier = if (windowSize.width == WindowType.Expanded) {
                Modifier.fillMaxWidth(fraction = 0.5f)
            } else {
                Modifier
            }.let {
                // Runs on the result of the first step; Expanded is neither Medium nor Compact, so
                // it keeps its half width. Any other window type gets a plain Modifier with no
                // width fill.
                if (windowSize.width == WindowType.Medium || windowSize.width == WindowType.Compact) {
                    it.fillMaxWidth()
                } else {
                    it
                }
            },
            labelColor = ColorValueResources.white,
            onValueChange = onEmailChange,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email
            ),
        )
        MediumSpacer()
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 1.dp minimum size overrides the default minimum so the box sits tight against
            // its label. The new checked value is ignored: the caller toggles attachLogs and
            // passes it back.
            CustomCheckBox(
                modifier = Modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                checked = attachLogs,
                onCheckedChange = {
                    onAttachLogsUpdated()
                },
                checkedIconRes = DrawableIds.ic_checkbox_selected,
                uncheckedIconRes = DrawableIds.ic_checkbox,
            )
            ComposeText(
                textModel = TextModel(
                    stringResource(StringResourceIds.attach_logs),
                    typeface = TextStyleType.SUBTITLE_1
                )
            )
        }

        MediumSpacer()
        Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        // Fills the width up to 400.dp, centered. For example, a 600.dp column gives a 400.dp
        // button, and a 320.dp column gives a 320.dp one.
        Button(
            modifier = Modifier.widthIn(max = 400.dp).fillMaxWidth().align(Alignment.CenterHorizontally),
            text = stringResource(StringResourceIds.btn_submit),
            onClick = submitFeedback,
            enabled = submitButtonEnabled,
        )
        LargeSpacer()
    }
}
