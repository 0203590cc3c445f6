/*
 * Renders a single-line search field whose text lives in a saveable local TextFieldValue that is
 * kept in step with the external SearchConfig query. Edits flow from BasicTextField through
 * handleQueryChange, which writes the local value first and then reports the text through
 * search.onValueChange. Changes coming from outside are applied in one of two ways: at once when
 * the query is cleared, or otherwise by an effect keyed on the query. A trailing icon, chosen from
 * search.searchOpenIcon, either clears the field and hides the keyboard, or moves the cursor to
 * the end and shows the keyboard.
 */
package app.ui.components2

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
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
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
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.compose.text.model
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.tutorial2.DividerLine
import app.ui.components3.SearchAction
import app.ui.components3.SearchConfig
import app.ui.theme2.ThemeDimens

/**
 * A search view that displays a text field with placeholder text and action icons.
 * It handles focus management, IME actions, and dynamic icon display based on search state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    search: SearchConfig,
    query: String = stringResource(StringResourceIds.search),
    iconSize: Dp = ThemeDimens.current().spacingMedium,
    imeAction: ImeAction = ImeAction.Search,
    onImeAction: (() -> Unit)? = null
) {
    // Read once per composition; the click handler below captures this value, so a click acts on
    // the state that drew the current icon.
    val searchState = search.searchOpenIcon
    // May be null when no software keyboard controller is available; handleIconClick only calls it
    // through safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Local state for the text field value, synchronized with the external search state
    val textFieldValue = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // search.query seeds the value only on first composition; after that the Saver keeps text
        // and selection across recreation, and the two sync steps below update it.
        mutableStateOf(TextFieldValue(search.query))
    }

    // Reset local state when the external query has been cleared
    if (getTextFieldValue(textFieldValue).text != search.query && search.query.isEmpty()) {
        setTextFieldValue(textFieldValue, TextFieldValue(""))
    }

    // Synchronize local state when external query state changes
    LaunchedEffect(search.query) {
        if (getTextFieldValue(textFieldValue).text != search.query) {
            setTextFieldValue(textFieldValue, getTextFieldValue(textFieldValue).copy(text = search.query))
        }
    }

    // Determine icon based on search state
    val searchIcon = remember(searchState) {
        // CLOSE shows the scanner icon; every other state, including OPEN, shows the cross, and
        // handleIconClick treats a click on OPEN as clear.
        if (searchState == SearchAction.CLOSE) DrawableIds.ic_search_scanner else DrawableIds.ic_cross_simple
    }

    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Auto-focus when the view appears
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so focus is requested only when the view first enters
        // composition, not on later recompositions.
        focusRequester.requestFocus()
    }

    // Passed to model() to build the field's textStyle; the field's visible content comes from the
    // local value, not from this text.
    val textModel = TextModel(
        text = search.query,
        textStyle = TextStyleType.CAPTION,
        color = ColorValueResources.color_gray
    )

    // Fixed control height with a rounded tinted background; padding is set at the start, top and
    // bottom only, so the trailing icon box reaches the end edge.
    Row(
        modifier = modifier
            .height(ThemeDimens.current().controlHeight)
            .background(
                colorResource(ColorValueResources.blue_opt_10),
                RoundedCornerShape(dimensionResource(DimenIds.dp_8))
            )
            .padding(
                start = ThemeDimens.current().horizontalPadding,
                top = dimensionResource(DimenIds.dp_4),
                bottom = dimensionResource(DimenIds.dp_4)
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.current().itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field the width left over after the trailing icon group. The
        // callback is bound to onSearch only, so other imeAction values never invoke onImeAction.
        BasicTextField(
            value = getTextFieldValue(textFieldValue),
            onValueChange = { handleQueryChange(search, textFieldValue, it) },
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            textStyle = model(textModel),
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = KeyboardActions(
                onSearch = { onImeAction(onImeAction) }
            ),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(ColorValueResources.color_gray_light)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // Shows the placeholder while the local text is empty; the background and
                    // indicator colours are transparent, so only the Row's background is visible.
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = getTextFieldValue(textFieldValue).text,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        placeholder = {
                            ComposeText(
                                TextModel(
                                    text = query,
                                    textStyle = TextStyleType.CAPTION,
                                    color = ColorValueResources.color_gray_light
                                ),
                                Modifier.fillMaxWidth(),
                                TextAlign.Start
                            )
                        },
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = colorResource(ColorValueResources.color_gray_light),
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            placeholderColor = colorResource(ColorValueResources.color_gray_light)
                        ),
                        contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                            start = dimensionResource(DimenIds.dp_4),
                            top = dimensionResource(DimenIds.dp_4),
                            end = dimensionResource(DimenIds.dp_4),
                            bottom = dimensionResource(DimenIds.dp_4)
                        )
                    )
                }
            }
        )

        // Trailing group: a thin divider followed by a square tap target whose side equals the
        // control height.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            DividerLine(
                Modifier.fillMaxHeight(),
                colorResource(ColorValueResources.color_gray_light),
                true,
                0.5.dp
            )
            Box(
                modifier = Modifier
                    .size(ThemeDimens.current().controlHeight)
                    .clip(RoundedCornerShape(ThemeDimens.current().cornerRadius))
                    .clickable {
                        // Receives the keyboard controller so it can hide or show the keyboard,
                        // and the local state so it can clear the text or move the cursor.
                        handleIconClick(
                            action = searchState,
                            search = search,
                            dismiss = keyboardController,
                            state = textFieldValue
                        )
                    }
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // Draws the drawable picked by searchIcon above, sized by the iconSize parameter.
                Icon(
                    painter = painterResource(searchIcon),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(iconSize),
                    tint = colorResource(ColorValueResources.color_gray)
                )
            }
        }
    }
}

/**
 * Writes the local value before notifying the SearchConfig. When the query then comes back
 * changed, the local text already matches, so the sync effect writes nothing. Cursor and selection
 * moves also arrive here and are reported with unchanged text.
 */
private fun handleQueryChange(
    search: SearchConfig,
    state: MutableState<TextFieldValue>,
    it: TextFieldValue
) {
    setTextFieldValue(state, it)
    search.onValueChange(it.text)
}

/** Handles actions when the dynamic icon is clicked */
private fun handleIconClick(
    action: SearchAction,
    search: SearchConfig,
    dismiss: SoftwareKeyboardController?,
    state: MutableState<TextFieldValue>
) {
    // OPEN is the state that shows the cross. Clicking it clears the external query and the local
    // field, puts the cursor at 0, hides the keyboard, and then passes the action to the optional
    // callback.
    if (action == SearchAction.OPEN) {
        search.onValueChange("")
        setTextFieldValue(state,
            TextFieldValue(
                text = "",
                selection = TextRange(0)
            )
        )
        // Both hide and show are skipped when no keyboard controller exists.
        dismiss?.hide()
        // Runs last, after the field is already cleared, and always receives OPEN.
        search.onCloseOpenAction?.invoke(action)
    } else {
        // Move the cursor to the end of the text and bring up the keyboard
        setTextFieldValue(state,
            getTextFieldValue(state).copy(
                selection = TextRange(getTextFieldValue(state).text.length)
            )
        )
        // Example: for the text "coffee", length 6 gives TextRange(6), a collapsed cursor after
        // the last letter; the text itself is unchanged.
        dismiss?.show()
    }
}

/** Handles the IME action (Search button on keyboard) */
private fun onImeAction(onImeAction: (() -> Unit)?) {
    // Does nothing when no callback was supplied.
    onImeAction?.invoke()
}

private fun getTextFieldValue(
    state: MutableState<TextFieldValue>
): TextFieldValue {
    // Reading the state inside composition subscribes the caller to later changes.
    return state.value
}

private fun setTextFieldValue(
    state: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    // Writing here, either during composition or from the effect, schedules recomposition of every
    // reader of this state.
    state.value = value
}
