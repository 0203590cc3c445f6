package com.zalrozo.bookmarks.ui.ui.screens.category_items

import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface

/** A one-line text of a bookmark row, cut with an ellipsis. */
fun createTextModel(value: String, style: TextTypeface, color: Int, fontWeightType: FontWeightType) =
    TextModel(text = value, typeface = style, style = fontWeightType, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis)

/** The same, by default in the caption size at regular weight. */
fun createTextModelWithDefaults(value: String, color: Int, style: TextTypeface = TextTypeface.CAPTION) =
    createTextModel(value, style, color, FontWeightType.REGULAR)

/** The same from the receiver, by default in the caption size at regular weight. */
fun String.toTextModel(textStyle: TextTypeface = TextTypeface.CAPTION, color: Int, fontWeight: FontWeightType = FontWeightType.REGULAR) =
    createTextModel(this, textStyle, color, fontWeight)
