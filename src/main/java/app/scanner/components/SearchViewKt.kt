/*
 * Renders a single-line search bar whose text lives in a locally saved TextFieldValue but is kept
 * in step with the query held by a SearchConfig. Typing writes the new value locally and then
 * reports its text to the config. The config's query flows back through a clear-on-empty check
 * during composition and a LaunchedEffect keyed on the query. A trailing icon button toggles the
 * bar: in the OPEN state it clears the query, hides the keyboard and drops focus, and otherwise it
 * moves the cursor to the end and focuses the field. Private extensions wrap the state reads and
 * writes and build the keyboard search action.
 */
package app.scanner.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.share.res.DrawableRes
import app.tutorial2.DividerLine as AppDivider
import app.scanner.resources.DimensionResources
import app.scanner.resources.ColorResources
import app.resources3.DrawableIds
import app.scanner.resources.StringResources
import app.ui.components3.SearchConfig
import app.compose.text.ComposeText as AppText
import app.scanner.search.SearchState
import app.compose.text.TextModel
import app.scanner.text.TextStyleType
import app.compose.text.toTextStyle
import app.ui.theme2.ThemeDimens

/**
 * [SearchView] is a composable function that represents a search view with customizable properties.
 * @param modifier Modifier for customizing the layout or behavior of the search view.
 * @param search SearchConfig object which configures the search state and action the search.
 * @param placeholder Placeholder text displayed when the search view is empty.
 * @param iconSize Size of the search icon displayed alongside the search view.
 * @param imeAction Specifies the action to be performed when the user action the return on the keyboard.
 * @param onKeyboardOnSearchActions Lambda function for handling keyboard search actions.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    search: SearchConfig,
    placeholder: String = stringResource(StringResources.search),
    iconSize: Dp = ThemeDimens.getDimens().searchIconSize,
    imeAction: ImeAction = ImeAction.Search,
    onKeyboardOnSearchActions: (() -> Unit)? = null
) {
    val focusManager = LocalFocusManager.current
    val searchState = search.state // Get current search state
    val keyboardController = LocalSoftwareKeyboardController.current
    // TextFieldValue.Saver keeps both text and selection across configuration changes; the
    // initializer reads search.query only on first composition, so later query changes reach the
    // field through the two checks below.
    val fieldState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        createTextFieldState(search)
    }
    val fieldValue = fieldState.getTextFieldValue()
    // Update fieldState if config updated search query with empty query.
    if (fieldValue.text != search.query && search.query.isEmpty()) {
        // This runs on every recomposition rather than in an effect, so an emptied query clears
        // the field in the same frame. For example, if the field holds "abc" and the query becomes
        // "", the field is reset to "" with the cursor at 0. A non-empty query that differs is
        // left to the effect.
        fieldState.setTextFieldValue(TextFieldValue(""))
    }
    // Update fieldState value when updated in config directly.
    LaunchedEffect(search.query) {
        // Keyed on search.query, so this runs once per distinct query value. Copying the current
        // value replaces only the text and keeps the existing selection.
        if (fieldState.getTextFieldValue().text != search.query) {
            fieldState.setTextFieldValue(fieldState.getTextFieldValue().copy(text = search.query))
        }
    }
    // The state is read once per composition, so any state other than CLOSE shows the cross icon.
    val icon = if (searchState == SearchState.CLOSE) {
        DrawableIds.ic_search_scanner // Icon for closed search state
    } else {
        DrawableRes.ic_search_cross // Icon for open search state
    }
    // The remembered requester is the same instance that is attached to the field below and that
    // the icon's click handler calls requestFocus on.
    val focusRequester = remember { FocusRequester() }
    // The text and color here feed only toTextStyle for the field's style; the displayed text
    // always comes from fieldState.
    val textModel = TextModel(
        text = search.query,
        textStyle = TextStyleType.CAPTION,
        textColor = ColorResources.color_gray
    )
    // The padding has no end value, so the square icon box sits flush against the rounded
    // background's right edge.
    Row(
        modifier = modifier
            .height(ThemeDimens.getDimens().searchHeight)
            .background(
                color = colorResource(ColorResources.blue_opt_10),
                shape = RoundedCornerShape(dimensionResource(DimensionResources.dp_8))
            )
            .padding(
                start = ThemeDimens.getDimens().searchStartPadding,
                top = dimensionResource(DimensionResources.dp_4),
                bottom = dimensionResource(DimensionResources.dp_4)
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().searchSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Edits go through the onValueChange extension, which stores the value before reporting
        // its text, so the cursor and selection stay local while the config sees only the string.
        BasicTextField(
            value = fieldState.getTextFieldValue(),
            onValueChange = {
                fieldState.onValueChange(it, search)
            },
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            textStyle = textModel.toTextStyle(),
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = focusManager.onKeyboardAction(onKeyboardOnSearchActions),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(ColorResources.color_gray_light)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The decoration box is given the current text so it can show the placeholder
                    // when the text is empty. The transparent indicator colors hide the Material
                    // underline.
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = fieldState.getTextFieldValue().text,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        placeholder = {
                            AppText(
                                TextModel(
                                    text = placeholder,
                                    textStyle = TextStyleType.CAPTION,
                                    textColor = ColorResources.color_gray_light
                                ),
                                Modifier.fillMaxWidth(),
                                TextAlign.Start
                            )
                        },
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            textColor = colorResource(ColorResources.color_gray_light),
                            placeholderColor = colorResource(ColorResources.color_gray_light),
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        ),
                        contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                            top = dimensionResource(DimensionResources.dp_4),
                            bottom = dimensionResource(DimensionResources.dp_4),
                            start = dimensionResource(DimensionResources.dp_4),
                            end = dimensionResource(DimensionResources.dp_4)
                        )
                    )
                }
            },
        )
        // The divider and icon button sit in their own row so that they are centered vertically
        // together at the trailing end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppDivider(
                Modifier.fillMaxHeight(),
                colorResource(ColorResources.color_gray_light),
                true,
                0.5.dp
            )
            // The clip is applied before clickable so the press indication is bounded by the
            // rounded corners of this searchHeight-sized square.
            Box(
                modifier = Modifier
                    .size(ThemeDimens.getDimens().searchHeight)
                    .clip(RoundedCornerShape(ThemeDimens.getDimens().searchCornerRadius))
                    .clickable {
                        // searchState is the value captured at composition. The config is cleared
                        // before the local field, and onCloseOpenAction receives the name of the
                        // state before closing; only this branch calls it.
                        if (searchState == SearchState.OPEN) {
                            // Closing: clear the query, hide the keyboard and drop focus
                            search.onValueChange("")
                            fieldState.setTextFieldValue(TextFieldValue(""))
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            search.onCloseOpenAction?.invoke(searchState.name)
                        } else {
                            // Opening: move the cursor to the end and focus the field
                            fieldState.setTextFieldValue(
                                fieldState.getTextFieldValue().copy(
                                    selection = TextRange(fieldState.getTextFieldValue().text.length)
                                )
                            )
                            // Focus is requested after the cursor is moved to the end, so the
                            // field gains focus with the caret after the existing text. The
                            // keyboard is shown afterwards.
                            focusRequester.requestFocus()
                            keyboardController?.show()
                        }
                    }
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // The icon's contentDescription is a fixed string and does not change between the
                // search and cross icons.
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(iconSize),
                    tint = colorResource(ColorResources.color_gray)
                )
            }
        }
    }
}

/**
 * The state is seeded from the config's query at creation and is not linked to it after that.
 */
private fun createTextFieldState(search: SearchConfig): MutableState<TextFieldValue> {
    return mutableStateOf(TextFieldValue(search.query))
}

/**
 * Only onSearch is defined, so with another imeAction passed to SearchView these actions do
 * nothing. Focus is cleared after the callback, including when the callback is null.
 */
private fun FocusManager.onKeyboardAction(
    function: (() -> Unit)?,
): KeyboardActions {
    return KeyboardActions(onSearch = {
        function?.invoke()
        clearFocus()
    })
}

/**
 * Storing locally before calling search.onValueChange means the field reflects the edit even if
 * the config changes its query in response. That change is then reconciled by the LaunchedEffect.
 */
private fun MutableState<TextFieldValue>.onValueChange(value: TextFieldValue, search: SearchConfig) {
    val copy = value
    setTextFieldValue(copy)
    search.onValueChange(value.text)
}

/**
 * This is a thin read accessor. Reading value inside composition subscribes the caller to changes,
 * which triggers recomposition when the field is set.
 */
private fun MutableState<TextFieldValue>.getTextFieldValue(): TextFieldValue = value

/**
 * Writing value triggers recomposition of every reader, including the BasicTextField and its
 * decoration box.
 */
private fun MutableState<TextFieldValue>.setTextFieldValue(value: TextFieldValue) {
    this.value = value
}
