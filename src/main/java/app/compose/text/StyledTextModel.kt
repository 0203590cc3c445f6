package app.compose.text

import androidx.compose.ui.text.style.TextOverflow
import theme.R

/** A [TextModel] for callers that name the type style `style` and the weight `typeface`. */
fun styledTextModel(
    text: String,
    style: TextTypeface = TextTypeface.H6,
    typeface: FontWeightType = FontWeightType.REGULAR,
    color: Int = R.color.black,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = TextModel(text, style, typeface, color, maxLines, overflow = overflow)
