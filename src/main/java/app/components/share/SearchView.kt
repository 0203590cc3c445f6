/*
 * Draws a rounded, bordered search bar: a square toggle button and a vertical separator, followed
 * by a single-line text field that takes the remaining width. SearchConfig.state chooses the
 * toggle icon and what a tap on it does. The typed text is kept in local remembered state, and
 * each edit is passed out through search.onValueChange. Tapping the toggle while OPEN clears both
 * the local text and the caller's value, then reports the mode through onCloseOpenAction. The
 * keyboard's Search action calls onKeyboardAction.
 */
package app.components.share

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.tutorial2.DividerLine as SeparatorLine
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.toTextStyle
import app.resources3.R
import app.share.resources.R.drawable as DrawableIds
import app.ui.components3.SearchConfig
import app.ui.components3.SearchMode
import app.ui.theme2.ThemeDimens

/**
 * KeyboardActions sets only onSearch, so onKeyboardAction runs only for the Search key action. If
 * imeAction is changed to another action, that key no longer reaches the callback.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchView(
    modifier: Modifier = Modifier,
    search: SearchConfig,
    hint: String = stringResource(R.string.search),
    iconSize: Dp = ThemeDimens.dimens.iconSize,
    imeAction: ImeAction = ImeAction.Search,
    onKeyboardAction: (() -> Unit)? = null,
) {
    // This value is read once per composition, and the click lambda below uses it. A tap therefore
    // acts on the mode that was shown, not on any newer one.
    val state = search.state
    // The field starts empty and is never filled from search.query. Its shown text changes only
    // through typing or the toggle's clear.
    var mSearchFieldState by remember { mutableStateOf(TextFieldValue("")) }
    // Only CLOSE shows the search icon. OPEN and any other mode show the cross icon.
    val searchIcon =
        when (state) {
            SearchMode.CLOSE -> DrawableIds.ic_share_search
            else -> DrawableIds.ic_search_cross
        }
    // The requester is remembered so that the same instance stays attached to the field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // This model is used only to build the field's text style through toTextStyle.
    val searchTextStyle = TextModel(
        text = search.query,
        typeface = TextStyleType.CAPTION,
        color = R.color.color_gray,
    )
    // The background and the border use the same rounded shape, so the fill and the outline line
    // up. There is no start padding, so the toggle sits against the left edge.
    Row(
        modifier = modifier
            .height(ThemeDimens.dimens.searchHeight)
            .background(
                colorResource(R.color.white),
                RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
            )
            .border(
                1.dp,
                colorResource(R.color.color_gray_light),
                RoundedCornerShape(dimensionResource(R.dimen.dp_8)),
            )
            .padding(
                top = dimensionResource(R.dimen.dp_4),
                end = ThemeDimens.dimens.horizontalPadding,
                bottom = dimensionResource(R.dimen.dp_4),
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Grouping the button and the separator makes the spacedBy gap fall after the separator,
        // not between them.
        Row(
            modifier = Modifier.fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping comes before clickable, so the touch ripple stays inside the rounded
            // corners of the square button.
            Box(
                modifier = Modifier
                    .size(ThemeDimens.dimens.searchHeight)
                    .clip(RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
                    .clickable {
                        // Closing an open search also clears the entered text
                        if (state == SearchMode.OPEN) {
                            // The caller's value and the local field are both cleared. The field
                            // shows only local state, so without the next line the old text would
                            // stay on screen.
                            search.onValueChange("")
                            mSearchFieldState = TextFieldValue("")
                        }
                        // The name of the mode before the tap is reported, for example "OPEN" when
                        // closing or "CLOSE" when opening. If the callback is null, nothing is
                        // called.
                        search.onCloseOpenAction?.invoke(state.name)
                    }
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(searchIcon),
                    contentDescription = "Search Icon",
                    modifier = Modifier.size(iconSize),
                    tint = colorResource(R.color.color_gray),
                )
            }
            // The separator is drawn at the full height of the inner row, between the button and
            // the text field.
            SeparatorLine(
                Modifier.fillMaxHeight(),
                colorResource(R.color.color_gray),
                true,
                0.5.dp,
            )
        }
        // Each edit first updates the local value, which keeps the cursor and selection, and then
        // passes only the plain text out.
        BasicTextField(
            value = mSearchFieldState,
            onValueChange = {
                mSearchFieldState = it
                search.onValueChange(it.text)
            },
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            textStyle = searchTextStyle.toTextStyle(),
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = KeyboardActions(onSearch = { onKeyboardAction?.invoke() }),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(colorResource(R.color.color_gray_light)),
            decorationBox = { innerTextField ->
                // While the field is empty only the hint is shown
                if (mSearchFieldState.text.isEmpty()) {
                    // The hint text is drawn, and innerTextField is still called after it, so the
                    // cursor and typing work while the field is empty.
                    ComposeText(
                        TextModel(
                            text = hint,
                            style = TextStyleType.OVERLINE,
                            color = R.color.color_gray_light,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.CenterVertically),
                        textAlign = TextAlign.Start,
                    )
                    // innerTextField must be called in both branches, or the field would not show
                    // and would not take input.
                    innerTextField()
                } else {
                    // The background and indicator colors are transparent, so only the outer
                    // border and white background of the row show.
                    val colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(R.color.color_gray_light),
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        placeholderColor = colorResource(R.color.color_gray_light),
                    )
                    // Because this is remembered inside the else branch, a new source is made each
                    // time the text goes from empty to non-empty.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The hint is passed as value, not the typed text. No label or placeholder is
                    // given, so this box mainly adds the dp_4 padding on every side around
                    // innerTextField.
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = hint,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        colors = colors,
                        contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                            start = dimensionResource(R.dimen.dp_4),
                            top = dimensionResource(R.dimen.dp_4),
                            end = dimensionResource(R.dimen.dp_4),
                            bottom = dimensionResource(R.dimen.dp_4),
                        ),
                    )
                }
            },
        )
    }
}
