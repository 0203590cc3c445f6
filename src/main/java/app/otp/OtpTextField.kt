/*
 * Builds a one-time-code input as one numeric text field whose decoration box draws otpCount
 * separate cells, one per character. The caller owns the text: otpText comes in, and each edit
 * goes through onOtpChanged, which passes it to onOtpTextChange only if it fits within otpCount.
 * CharView draws the cell for one index, showing that character or an empty cell with a faint
 * underline. The Done key hides the software keyboard through onKeyboardAction.
 */
package app.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import theme.AppTheme

@Composable
fun OtpTextField(
    modifier: Modifier = Modifier,
    otpText: String,
    hasFocus: Boolean = true,
    borderColor: Color = colorResource(R.color.color_gray_opaque_92),
    backgroundColor: Color = colorResource(R.color.light_blue_opt_10),
    textColor: Color = colorResource(R.color.color_dark_grey),
    cornerRadiusRes: Int = R.dimen.small_medium,
    otpCount: Int = 6,
    charHeight: Dp = 50.dp,
    onOtpTextChange: (String) -> Unit
) {
    // Keyed on Unit, so this runs once when the field first enters composition and checks only the
    // initial otpText; a longer value supplied later is not checked here.
    LaunchedEffect(Unit) {
        if (otpText.length > otpCount) {
            throw IllegalArgumentException("Otp text value must not have more than otpCount: $otpCount characters")
        }
    }

    // Caps the width at otpCount times charHeight, e.g. 6 × 50.dp = 300.dp, so on a wider parent
    // the cells stay close to square.
    val auxModifier = modifier
        .widthIn(max = otpCount * charHeight)
        .fillMaxWidth()
        .height(charHeight)

    val keyboardController = LocalSoftwareKeyboardController.current
    val keyboardActions = KeyboardActions(
        onDone = {
            onKeyboardAction(keyboardController)
        }
    )

    val onOtpTextChangeCallback = { value: TextFieldValue ->
        onOtpChanged(otpCount, onOtpTextChange, value.text)
    }

    // The value is rebuilt on every recomposition with the cursor after the last character, so
    // typing always appends and backspace always removes the last digit.
    BasicTextField(
        value = TextFieldValue(otpText, selection = TextRange(otpText.length)),
        onValueChange = onOtpTextChangeCallback,
        modifier = auxModifier,
        enabled = hasFocus,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        keyboardActions = keyboardActions,
        // The inner text field is not drawn; the characters are rendered by CharView cells
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A spacer follows every cell, the last one included, and the weighted cells share
                // whatever width is left after these fixed gaps.
                repeat(otpCount) { index ->
                    CharView(
                        index = index,
                        text = otpText,
                        height = charHeight,
                        borderColor = borderColor,
                        cornerRadiusRes = cornerRadiusRes,
                        backgroundColor = backgroundColor,
                        textColor = textColor
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))

                }
            }
        }
    )
}

/**
 * The controller may be null when no software keyboard is available, in which case Done does
 * nothing.
 */
private fun onKeyboardAction(keyboardController: SoftwareKeyboardController?) {
    keyboardController?.hide()
}

/**
 * Edits longer than otpCount are dropped without a callback. With otpCount 6, pasting "1234567"
 * leaves the caller's text unchanged, so the field keeps showing the old code. Only the length is
 * checked; KeyboardType.Number is just a keyboard hint, so the characters are passed on as typed.
 */
private fun onOtpChanged(otpCount: Int, onOtpTextChange: (String) -> Unit, value: String) {
    if (value.length <= otpCount) {
        onOtpTextChange.invoke(value)
    }
}

@Composable
private fun RowScope.CharView(
    index: Int,
    text: String,
    height: Dp = AppTheme.dimens.charHeight,
    borderColor: Color,
    cornerRadiusRes: Int = R.dimen.small_medium,
    backgroundColor: Color,
    textColor: Color,
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    // Any index at or beyond the text length gives an empty cell. With text "12", index 1 shows
    // "2", and indexes 2 through 5 are empty.
    val char = when {
        index == text.length -> ""
        index < text.length -> text[index].toString()
        else -> ""
    }
    // weight(1f) splits the row width evenly among the cells, and the same corner radius is used
    // for both the fill and the hairline border.
    Box(
        modifier = Modifier
            .weight(1f)
            .height(height = height)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(size = dimensionResource(cornerRadiusRes))
            )
            .border(
                width = Dp.Hairline,
                color = borderColor,
                shape = RoundedCornerShape(size = dimensionResource(cornerRadiusRes))
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = char,
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
        // The underline marks each unfilled position, so every cell from text.length onward shows
        // it, and it disappears once that cell gets a character.
        if (char.isEmpty()) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .widthIn(max = 20.dp)
                    .align(Alignment.BottomCenter),
                color = colorResource(R.color.blue).copy(alpha = 0.15f)
            )
        }
    }
}
