package app.tutorial2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.text.TextTypeface
import app.ui.iconbutton.Button
import resources.R

// The primary button in the forms the receiving tablet layout calls: the app's filled button.

/** A blue button whose label takes the typeface [textStyle]. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextTypeface,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, textStyle = textStyle, contentPadding = contentPadding,
    backgroundColor = R.color.blue, contentColor = R.color.white, textColor = R.color.white, onClick = onClick)

/** A button in the colours [backgroundColorRes] and [contentColorRes]. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    contentPadding: PaddingValues,
    backgroundColorRes: Int,
    contentColorRes: Int,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, contentPadding = contentPadding,
    backgroundColor = backgroundColorRes, contentColor = contentColorRes, textColor = contentColorRes, onClick = onClick)
