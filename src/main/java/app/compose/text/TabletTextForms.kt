package app.compose.text

import androidx.compose.ui.text.style.TextOverflow
import theme.R

// The forms the clone's landscape tablet layouts build their text models by.

/** The typeface [style], the weight [fontWeight] and the colour resource [color]; [autoSize] lets the text shrink to fit. */
fun TextModel(text: String, style: TextTypeface, fontWeight: FontWeightType, autoSize: Boolean, color: Int = R.color.black): TextModel =
    TextModel(TextColorSpec.Plain(text), style, fontWeight, color, resize = autoSize)

/** A header's text ([isHeader]) shrinks to fit its line; [overflow] tells how it is cut where it still doesn't. */
fun TextModel(text: String, style: TextTypeface, fontWeight: FontWeightType, isHeader: Boolean, overflow: TextOverflow = TextOverflow.Clip): TextModel =
    TextModel(TextColorSpec.Plain(text), style, fontWeight, overflow = overflow, resize = isHeader)
