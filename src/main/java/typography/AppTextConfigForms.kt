package typography

import app.compose.text.FontWeightType
import app.compose.text.TextColorSpec
import app.compose.text.TextModel
import app.compose.text.TextTypeface

/** The form the sending landscape tablet layout builds a title by: the typeface [style] in the colour resource [colorRes]. */
fun AppTextConfig(text: String, style: TextTypeface, colorRes: Int): TextModel =
    TextModel(TextColorSpec.Plain(text), style, FontWeightType.REGULAR, colorRes)
