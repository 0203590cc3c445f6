/*
 * Wraps Material and Material 3 text fields so that callers describe a field with an InputState
 * and get back a styled composable. Three of the wrappers read the displayed string, text style,
 * label, placeholder, enabled and read-only flags, line limits and border from the InputState, and
 * report each edit as a plain String through onValueChange, so the caller owns the text and must
 * write the new value back into the state for it to appear. The search box instead keeps its own
 * TextFieldValue and asks for focus once when it enters composition. getOutlinedTextFieldColors
 * and the two toComposeText extensions are shared helpers that turn colour resources and text
 * models into the colours and slot lambdas the fields take.
 */
package ui.compose.input

import androidx.annotation.ColorRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.compose.text.ComposeText
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.toTextValue as asString
import app.compose.text.toTextStyle
import app.res.R
import app.ui.components3.Border
import app.ui.components3.smallSpacer as spacerSmall
import app.ui.modifier.applyBorder
import app.ui.theme2.ThemeDimens
import ui.field.InputState

/**
 * Material 3 outlined field drawn entirely from input; its shape is the border's shape, or the
 * theme's small shape with square bottom corners when there is no border.
 */
@Composable
fun ComposeOutlinedTextField(
    input: InputState,
    modifier: Modifier = Modifier,
    @ColorRes labelColor: Int = R.color.white,
    resId: Int? = null,
    isPassword: Boolean = false,
    errorText: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit,
) {
    // The shown string is read from input on every recomposition, so a typed character only
    // appears once the caller has updated input inside onValueChange.
    val value = input.text.text.asString()

    // Clipping happens only when a border exists, and that same shape is passed as the field's
    // shape below, so the clip and the outline line up; the colour resolved from labelColor is
    // what applyBorder receives.
    val finalModifier = (if (input.border?.shape != null) modifier.clip(input.border!!.shape) else modifier)
        .applyBorder(input.border, colorResource(labelColor))

    // singleLine follows maxLines: a maxLines of 1 gives a single-line field, while 3 gives a
    // multi-line field of up to three rows. The label is rendered with a copy of the input's text
    // model, so it keeps the field's style and colour and only the text changes.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = finalModifier,
        enabled = input.enabled,
        readOnly = input.readOnly,
        textStyle = input.text.toTextStyle(),
        label = input.label?.toComposeText(input.text.copy()),
        placeholder = input.placeholder?.toComposeText(),
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = input.isError,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        singleLine = input.text.maxLines == 1,
        maxLines = input.text.maxLines,
        shape = input.border?.shape
            ?: MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
        colors = getOutlinedTextFieldColors(
            color = input.text.color,
            border = input.border
        ),
    )
}

/**
 * Same field as ComposeOutlinedTextField, but when input.isError is set and errorText is not null,
 * the message appears as a crimson-bordered caption badge inside the trailing slot.
 */
@Composable
fun ComposeOutlinedTextFieldWithError(
    input: InputState,
    modifier: Modifier = Modifier,
    @ColorRes labelColor: Int = R.color.white,
    resId: Int? = null,
    isPassword: Boolean = false,
    errorText: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit,
){
    Box {
        val value = input.text.text.asString()

        // Unlike the other wrappers, the modifier here is not clipped to the border shape; only
        // applyBorder is applied.
        val finalModifier = modifier
            .applyBorder(input.border, colorResource(labelColor))
        // isError is passed as false, so the field's own colours never switch to their error state
        // and the error shows only as the badge in the trailing slot.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = finalModifier,
            enabled = input.enabled,
            readOnly = input.readOnly,
            textStyle = input.text.toTextStyle(),
            label = input.label?.toComposeText(input.text.copy()),
            placeholder = input.placeholder?.toComposeText(),
            leadingIcon = leadingIcon,
            // The error message is shown in the trailing slot, before the optional trailing icon
            trailingIcon = {
                if (input.isError && errorText != null) {
                    // The badge and the optional icon sit side by side, centred vertically, with
                    // end padding taken from the dp_12 dimension.
                    Row(
                        modifier = Modifier.padding(end = dimensionResource(R.dimen.dp_12)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Width is capped at maxTextWidth so a long message cannot widen the badge
                        // further. Clip and border use the same rounded shape so the crimson
                        // outline follows the clipped corners, and the padding comes last so it
                        // spaces the caption inside that outline.
                        ComposeText(
                            TextModel(
                                text = errorText,
                                style = TextStyleType.CAPTION,
                                color = R.color.white
                            ),
                            Modifier
                                .widthIn(max = ThemeDimens.current.maxTextWidth)
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                                .applyBorder(
                                    Border(
                                        color = R.color.color_crimson,
                                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
                                    ),
                                    colorResource(R.color.color_crimson)
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen.dp_8),
                                    vertical = dimensionResource(R.dimen.dp_4)
                                ),
                            TextAlign.Center
                        )
                        // The spacer is added only when there is an icon, so a badge on its own
                        // has no trailing gap.
                        if (trailingIcon != null) {
                            spacerSmall(false)
                            trailingIcon()
                        }
                    }
                } else {
                    // Without a shown error, the slot holds only the caller's icon, or nothing
                    // when none was given.
                    trailingIcon?.invoke()
                }
            },
            isError = false,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            singleLine = input.text.maxLines == 1,
            maxLines = input.text.maxLines,
            shape = input.border?.shape
                ?: MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
            colors = getOutlinedTextFieldColors(
                color = input.text.color,
                border = input.border
            ),
        )
    }
}

/**
 * Material filled TextField built from input, whose labelColor is used both for the border passed
 * to applyBorder and for the field background. Keyboard options and actions pass straight through,
 * and minLines is applied here as well.
 */
@Composable
fun ComposeTextField(
    input: InputState,
    modifier: Modifier = Modifier,
    @ColorRes labelColor: Int = R.color.white,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit,
){
    val value = input.text.text.asString()

    // Clips to the border's shape whenever a border exists, matching the shape argument below.
    val finalModifier = (if (input.border != null) modifier.clip(input.border!!.shape) else modifier)
        .applyBorder(input.border, colorResource(labelColor))

    // Both indicator lines are transparent, so the border from applyBorder is the only outline,
    // and the placeholder is always black whatever the text colour.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = finalModifier,
        enabled = input.enabled,
        readOnly = input.readOnly,
        textStyle = input.text.toTextStyle(),
        label = input.label?.toComposeText(input.text.copy()),
        placeholder = input.placeholder?.toComposeText(),
        trailingIcon = trailingIcon,
        isError = input.isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = input.text.maxLines == 1,
        maxLines = input.text.maxLines,
        minLines = input.text.minLines,
        shape = input.border?.shape
            ?: MaterialTheme.shapes.small.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
        colors = TextFieldDefaults.textFieldColors(
            textColor = colorResource(input.text.color),
            backgroundColor = colorResource(labelColor),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            placeholderColor = colorResource(R.color.black),
        ),
    )
}

/**
 * Self-contained single-line search field that keeps its own text and cursor state; the opt-in is
 * needed for Material's TextFieldDecorationBox.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NavSearchBox(
    modifier: Modifier = Modifier,
    text: TextModel,
    label: String = text.text.asString(),
    enabled: Boolean = true,
    placeholder: TextColorSpec? = null,
    imeAction: ImeAction = ImeAction.Search,
    @ColorRes containerColor: Int = R.color.blue_opt_10,
    @ColorRes textColor: Int = R.color.black,
    @ColorRes placeholderColor: Int = R.color.black,
    onSearch: (() -> Unit)? = null,
    onValueChange: (String) -> Unit
) {

    // Starts from label with the cursor at its end: a label of "shoes" gives TextRange(5). Because
    // remember has no keys, later changes to label do not reset what the user has typed.
    var value by remember { mutableStateOf(TextFieldValue(label, TextRange(label.length))) }

    // The requester is attached through the modifier below; LaunchedEffect runs after composition,
    // so it is already attached when requestFocus is called.
    val focusRequester = remember{ FocusRequester() }

    // Keyed on Unit, so focus is requested once each time the box enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        focusRequester.requestFocus()
    }

    // Each edit is reported to the caller before the local state changes. The selection is then
    // forced to the end of the text, so after inserting a character mid-word the cursor jumps to
    // the end. Only the Search keyboard action is wired, so onSearch fires only when imeAction is
    // Search. The decoration has a transparent background and dp_4 padding on every side, and the
    // placeholder takes the style of text with the placeholder's content.
    BasicTextField(
        value = value,
        onValueChange = {
            onValueChange(it.text)
            value = it.copy(text = it.text, selection = TextRange(it.text.length))
        },
        modifier = modifier
            .focusRequester(focusRequester),
        enabled = enabled,
        textStyle = text.toTextStyle(),
        keyboardOptions = KeyboardOptions(imeAction = imeAction),
        keyboardActions = KeyboardActions(onSearch = {
            onSearch?.invoke()
        }),
        singleLine = true,
        maxLines = 1,
        cursorBrush = SolidColor(colorResource(textColor)),
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = remember { MutableInteractionSource() },
                placeholder = placeholder?.toComposeText(text),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(textColor),
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    placeholderColor = colorResource(placeholderColor),
                ),
                contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                    start = dimensionResource(R.dimen.dp_4),
                    top = dimensionResource(R.dimen.dp_4),
                    end = dimensionResource(R.dimen.dp_4),
                    bottom = dimensionResource(R.dimen.dp_4)
                ),
            )
        }
    )
}

/**
 * Colours for the outlined fields. Text uses the given colour resource in every state, the cursor
 * shares the storm_grey placeholder colour, and labels are black. With a border, all three border
 * states take border.color, so focus does not change the outline; without one, Material 3's
 * default outline colours remain.
 */
@Composable
fun getOutlinedTextFieldColors(@ColorRes color: Int, border: Border?): TextFieldColors {
    val placeholderColor = colorResource(R.color.storm_grey)
    val labelColor = colorResource(R.color.black)
    val textColor = colorResource(color)
    return if (border != null) {
        OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            disabledTextColor = textColor,
            cursorColor = placeholderColor,
            focusedBorderColor = colorResource(border.color),
            unfocusedBorderColor = colorResource(border.color),
            disabledBorderColor = colorResource(border.color),
            focusedLabelColor = labelColor,
            unfocusedLabelColor = labelColor,
            disabledLabelColor = labelColor,
            focusedPlaceholderColor = placeholderColor,
            unfocusedPlaceholderColor = placeholderColor,
            disabledPlaceholderColor = placeholderColor,
        )
    } else {
        OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            disabledTextColor = textColor,
            cursorColor = placeholderColor,
            focusedLabelColor = labelColor,
            unfocusedLabelColor = labelColor,
            disabledLabelColor = labelColor,
            focusedPlaceholderColor = placeholderColor,
            unfocusedPlaceholderColor = placeholderColor,
            disabledPlaceholderColor = placeholderColor,
        )
    }
}

/**
 * Returns a slot lambda that renders this spec with textModel's styling, since copy replaces only
 * the text and keeps the model's other settings.
 */
@Composable
fun TextColorSpec.toComposeText(textModel: TextModel): @Composable () -> Unit = {
    ComposeText(textModel.copy(text = this))
}

/**
 * Returns a slot lambda that renders the model exactly as given.
 */
@Composable
fun TextModel.toComposeText(): @Composable () -> Unit = {
    ComposeText(this)
}
