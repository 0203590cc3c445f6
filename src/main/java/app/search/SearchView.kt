/*
 * Draws a single-line search bar whose text is kept in local state and sent to the caller on every
 * edit, with a trailing button that either clears and closes the search or puts the cursor at the
 * end and shows the keyboard. The button's icon and behaviour both depend on the searchState
 * passed in by the caller. A zero-size focusable box takes focus once on entry so that the text
 * field does not start focused.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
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
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.compose.text.TextType
import app.compose.text.toTextStyle
import app.resources3.R
import app.ui.theme2.AppTheme
import app.ui.components3.SearchState
import app.tutorial2.DividerLine as AppDivider

/**
 * The caller owns query and searchState. onValueChange is called before onClose in the clear path,
 * so the caller already sees an empty query when it handles the close.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    query: String,
    searchState: SearchState,
    onClose: ((SearchState) -> Unit)? = null,
    onSearch: (() -> Unit)? = null,
    onValueChange: (String) -> Unit,
    hint: String = stringResource(id = R.string.search),
    iconSize: Dp = AppTheme.dimens.iconSize,
    imeAction: ImeAction = ImeAction.Search
) {

    // This is remembered without a key, so only the first query value seeds it. Later changes to
    // the query parameter do not reach the field. Only typing and the clear branch below update
    // it.
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue(query))
    }
    // Only CLOSE shows the search icon. Any other state shows the cross icon.
    val iconRes = if (searchState == SearchState.CLOSE) app.resources.R.drawable.ic_cc_search else app.resources.R.drawable.ic_cc_cross
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field uses only the style from this model, through toTextStyle(). The field's text comes
    // from textFieldValue.
    val textModel = TextModel(text = query, typeface = TextType.CAPTION, color = R.color.color_gray)
    val focusRequester = remember {
        (FocusRequester())
    }

    // Invisible focus holder that takes the initial focus instead of the text field
    Box(
        modifier = Modifier
            .size(0.dp)
            .focusRequester(focusRequester)
            .focusable()
    )
    // With the Unit key, this runs once when the view enters composition and not on recomposition.
    // It moves focus to the empty box above.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Padding is set only at the start, top and bottom, so the trailing button reaches the right
    // edge of the rounded background.
    Row(
        modifier = modifier
            .height(AppTheme.dimens.itemHeight)
            .background(
                colorResource(id = R.color.blue_opt_10),
                RoundedCornerShape(dimensionResource(id = R.dimen.dp_8))
            )
            .padding(
                start = AppTheme.dimens.horizontalPadding,
                top = dimensionResource(id = R.dimen.dp_4),
                bottom = dimensionResource(id = R.dimen.dp_4)
            ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each edit stores the full TextFieldValue locally, including the selection, and passes
        // only the plain text up. Only the Search key action is wired. If imeAction is set to
        // another action, onSearch is not called from the keyboard.
        BasicTextField(
            value = textFieldValue,
            onValueChange = {
                textFieldValue = it
                onValueChange(it.text)
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { state ->
                    state.hasFocus
                },
            textStyle = textModel.toTextStyle(),
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = KeyboardActions(onSearch = {
                onSearch?.invoke()
            }),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(id = R.color.color_gray_light)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The decoration box shows the hint placeholder while textFieldValue.text is
                    // empty. Its background and indicator colours are transparent, so the Row's
                    // rounded background shows through.
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = textFieldValue.text,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = remember { MutableInteractionSource() },
                        placeholder = {
                            StyledText(
                                TextModel(text = hint, typeface = TextType.CAPTION, color = R.color.color_gray_light),
                                Modifier.fillMaxWidth(),
                                TextAlign.Start
                            )
                        },
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = colorResource(id = R.color.color_gray_light),
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            placeholderColor = colorResource(id = R.color.color_gray_light)
                        ),
                        contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                            start = dimensionResource(id = R.dimen.dp_4),
                            top = dimensionResource(id = R.dimen.dp_4),
                            end = dimensionResource(id = R.dimen.dp_4),
                            bottom = dimensionResource(id = R.dimen.dp_4)
                        )
                    )
                }
            }
        )
        // This groups the divider and the button so they are centred together at the end of the
        // bar.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Draws a thin separator in the light grey colour between the text field and the
            // button, stretched to the inner Row's height.
            AppDivider(
                Modifier.fillMaxHeight(),
                colorResource(id = R.color.color_gray_light),
                true,
                0.5.dp
            )
            // This is a square hit area the size of the bar's item height, clipped to rounded
            // corners, so the click ripple matches the corner radius.
            Box(
                modifier = Modifier
                    .size(AppTheme.dimens.itemHeight)
                    .clip(RoundedCornerShape(AppTheme.dimens.cornerRadius))
                    .clickable {
                        // Only OPEN takes the clear-and-close path. Every other state falls
                        // through to the else branch.
                        if (searchState == SearchState.OPEN) {
                            // The caller is told about the empty query first. Then local state is
                            // reset, so the field and the caller agree on an empty query.
                            onValueChange("")
                            textFieldValue = TextFieldValue("")
                            keyboardController?.hide()
                            // This passes the state as it was when clicked, which is OPEN, not a
                            // new state.
                            onClose?.invoke(searchState)
                        } else {
                            // Collapses the selection to a caret at the end of the text. For
                            // example, "abc" gets TextRange(3), so typing after the keyboard opens
                            // appends to the text.
                            textFieldValue = textFieldValue.copy(selection = TextRange(textFieldValue.text.length))
                            keyboardController?.show()
                        }
                    }
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                // The content description is the same fixed literal for both the search icon and
                // the cross icon.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(iconSize),
                    tint = colorResource(id = R.color.color_gray)
                )
            }
        }
    }
}
