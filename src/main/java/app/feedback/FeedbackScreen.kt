/*
 * Draws the feedback form: a fixed-height message box, an email field, an attach-logs checkbox and
 * a submit button, all inside a scrollable layout with a back-navigating title bar. The composable
 * holds no state of its own. Every shown value arrives as a parameter, and every edit or tap is
 * passed straight to a callback. The caller must therefore feed the updated message, email and
 * checkbox values back in, or the fields will not change on screen.
 */
package app.feedback

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.composeText
import app.tutorial2.CustomCheckBox
import app.tutorial2.primaryButton
import app.ui.components3.Border
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowSize
import app.ui.components3.WindowType
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import ui.compose.input.ComposeOutlinedTextField
import ui.field.InputState

/**
 * isSubmitButtonEnabled is only forwarded to the button, so the rule for enabling submission lives
 * with the caller.
 */
@Composable
internal fun FeedbackScreen(
    message: String,
    email: String,
    attachLogs: Boolean,
    isSubmitButtonEnabled: Boolean,
    windowSize: WindowSize,
    onBackPresS: () -> Unit,
    onEmailChange: (String) -> Unit,
    onAttachLogsUpdated: () -> Unit,
    onMessageChange: (String) -> Unit,
    submitFeedback: () -> Unit
) {
    // The whole column scrolls vertically, which keeps the fields reachable when the keyboard or a
    // short screen leaves too little height.
    ContentLayoutWithNavBar(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        title = stringResource(id = StringResourceIds.feedback),
        onBackPress = onBackPresS
    ) {
        mediumSpacer()
        composeText(
            textModel = TextModel(
                text = stringResource(id = StringResourceIds.feedback_and_comments),
                style = TextStyleType.SUBTITLE_1
            )
        )
        // minLines and maxLines are both 3, so the message box stays exactly three lines tall no
        // matter how much text it holds. The empty placeholder shows nothing when the field is
        // blank.
        ComposeOutlinedTextField(
            state = InputState(
                text = TextModel(message, maxLines = 3, minLines = 3),
                placeholder = TextModel(""),
                border = Border(
                    color = ColorValueResources.color_gray_opaque_DA,
                    shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_12))
                )
            ),
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = ColorValueResources.white,
            onValueChange = onMessageChange
        )
        mediumSpacer()

        composeText(
            textModel = TextModel(
                text = stringResource(id = StringResourceIds.email),
                style = TextStyleType.SUBTITLE_1
            )
        )
        // The email field shares the message field's border colour and corner radius, but has no
        // minimum line count, and it asks for an email keyboard.
        ComposeOutlinedTextField(
            state = InputState(
                text = TextModel(email, maxLines = 3),
                placeholder = TextModel(""),
                border = Border(
                    color = ColorValueResources.color_gray_opaque_DA,
                    shape = RoundedCornerShape(dimensionResource(id = DimenIds.dp_12))
                )
            ),
            // Half width on expanded screens, full width on medium and compact ones
            modifier = Modifier
                .let { if (windowSize.deviceType == WindowType.Expanded) it.fillMaxWidth(0.5f) else it }
                .let {
                    // A window type other than Expanded, Medium or Compact gets neither width
                    // modifier, so the field falls back to its own default width.
                    if (windowSize.deviceType == WindowType.Medium || windowSize.deviceType == WindowType.Compact) it.fillMaxWidth() else it
                },
            backgroundColor = ColorValueResources.white,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            onValueChange = onEmailChange
        )
        mediumSpacer()
        // The checkbox and its label sit in one row, centred vertically, so the label lines up
        // with the box.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The checked value passed to onCheckedChange is ignored. The tap only signals
            // onAttachLogsUpdated, and the ticked state comes solely from attachLogs on the next
            // recomposition.
            CustomCheckBox(
                modifier = Modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                checked = attachLogs,
                onCheckedChange = {
                    onAttachLogsUpdated()
                },
                checkedIcon = DrawableIds.ic_checkbox_selected,
                uncheckedIcon = DrawableIds.ic_checkbox,
            )
            composeText(
                textModel = TextModel(
                    text = stringResource(id = StringResourceIds.attach_logs),
                    style = TextStyleType.SUBTITLE_1
                )
            )

        }
        mediumSpacer()
        // The weighted spacer takes whatever height the column leaves over, which places the
        // submit button after all the fields.
        Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        // The button fills the width up to a 400.dp cap and is centred, so on wide screens it
        // stays narrow instead of stretching edge to edge.
        primaryButton(
            Modifier
                .widthIn(max = 400.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            enabled = isSubmitButtonEnabled,
            text = stringResource(id = StringResourceIds.btn_submit),
            onClick = submitFeedback
        )
        // A large spacer closes the column, leaving a gap below the submit button.
        largeSpacer()
    }
}
