package app.ui.iconbutton

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.text.TextTypeface

// The forms the clone's landscape layouts call the app's button by.

/** A button in the colour resources [backgroundColorRes] and [textColorRes]. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    backgroundColorRes: Int,
    textColorRes: Int,
    text: String,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, contentPadding = contentPadding, backgroundColor = backgroundColorRes,
    contentColor = textColorRes, textColor = textColorRes, onClick = onClick)

/** A button whose text has the typeface [style]. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    style: TextTypeface,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, textStyle = style, contentPadding = contentPadding, onClick = onClick)

/** A button whose text has the typeface [textType]. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    textType: TextTypeface,
    contentPadding: PaddingValues,
    text: String,
    onClick: () -> Unit,
) = Button(modifier = modifier, text = text, textStyle = textType, contentPadding = contentPadding, onClick = onClick)
