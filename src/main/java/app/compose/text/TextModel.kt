package app.compose.text

import androidx.annotation.StringRes
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import theme.R

/**
 * color is a color resource id, resolved only during composition. A maxLines of Int.MAX_VALUE
 * means no line limit.
 */
data class TextModel(
    val text: TextColorSpec,
    val typeface: TextTypeface = TextTypeface.H6,
    val style: FontWeightType = FontWeightType.REGULAR,
    val color: Int = R.color.black,
    val maxLines: Int = Int.MAX_VALUE,
    val minLines: Int = 1,
    val overflow: TextOverflow = TextOverflow.Clip,
    val resize: Boolean = false,
    val lineHeight: TextUnit = TextUnit.Unspecified,
) {
    val autoResize: Boolean get() = resize

    /** Whether the text is drawn centred; ComposeText centres it unless told otherwise. */
    var centered: Boolean = false
        private set

    constructor(text: String, type: TextTypeface, weight: FontWeightType, centered: Boolean = false) :
        this(TextColorSpec.Plain(text), type, weight) {
        this.centered = centered
    }

    // Outside English the text is centred, as shouldCenterText() tells the phone layouts.
    constructor(style: TextTypeface, text: String, fontWeightType: FontWeightType, color: Int, isEnglishLocale: Boolean) :
        this(TextColorSpec.Plain(text), style, fontWeightType, color) {
        centered = !isEnglishLocale
    }

    /** The form that names the typeface `type`, the weight `fontWeight`, and asks for one line with `singleLine`. */
    /** The form that names the typeface `type`, the weight `fontWeightType` and the color `fontColor`. */
    constructor(text: String, type: TextTypeface, fontWeightType: FontWeightType, fontColor: Int) :
        this(TextColorSpec.Plain(text), type, fontWeightType, fontColor)

    constructor(text: String, type: TextTypeface, fontWeight: FontWeightType, color: Int = R.color.black, singleLine: Boolean = false) :
        this(TextColorSpec.Plain(text), type, fontWeight, color, if (singleLine) 1 else Int.MAX_VALUE)

    /** The form that names the typeface `style` and the weight `typeface`; `singleLine` asks for one line. */
    constructor(
        text: String,
        style: TextTypeface,
        typeface: FontWeightType = FontWeightType.REGULAR,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        lineHeight: TextUnit = TextUnit.Unspecified,
        minLines: Int = 1,
        singleLine: Boolean = false,
    ) : this(TextColorSpec.Plain(text), style, typeface, color, if (singleLine) 1 else maxLines, minLines, overflow, resize, lineHeight)

    /** The form that names the typeface `style` and the weight `fontWeight`; `singleLine` asks for one line. */
    constructor(
        text: String,
        style: TextTypeface,
        fontWeight: FontWeightType,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        lineHeight: TextUnit = TextUnit.Unspecified,
        singleLine: Boolean = false,
        minLines: Int = 1,
    ) : this(TextColorSpec.Plain(text), style, fontWeight, color, if (singleLine) 1 else maxLines, minLines, overflow, resize, lineHeight)

    /** The form that names the typeface `textStyle`, the weight `fontWeightType` and the color `textColor`. */
    constructor(
        text: String,
        textStyle: TextTypeface,
        fontWeightType: FontWeightType = FontWeightType.REGULAR,
        textColor: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        lineHeight: TextUnit = TextUnit.Unspecified,
        singleLine: Boolean = false,
    ) : this(TextColorSpec.Plain(text), textStyle, fontWeightType, textColor, if (singleLine) 1 else maxLines, minLines, overflow, resize, lineHeight)

    /** The form that names the typeface `style` and the weight `weight`; a title takes one line. */
    constructor(
        text: String,
        style: TextTypeface,
        weight: FontWeightType,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
        isTitle: Boolean = false,
    ) : this(TextColorSpec.Plain(text), style, weight, color, if (isTitle) 1 else maxLines, overflow = overflow)

    /** The form that names the typeface `styleType` and the weight `weight`. */
    constructor(
        text: String,
        styleType: TextTypeface,
        weight: FontWeightType,
        color: Int = R.color.black,
        resize: Boolean = false,
        maxLines: Int = Int.MAX_VALUE,
    ) : this(TextColorSpec.Plain(text), styleType, weight, color, maxLines, resize = resize)

    /** The form of the add-extension sheet: a string resource, the typeface `style` and the weight `typeface`. */
    constructor(@StringRes text: Int, style: TextTypeface, typeface: FontWeightType) :
        this(TextColorSpec.ColorValue(text), style, typeface)

    /** The form that names the typeface `textStyleType` and the weight `fontWeightType`. */
    constructor(text: String, textStyleType: TextTypeface, fontWeightType: FontWeightType) :
        this(TextColorSpec.Plain(text), textStyleType, fontWeightType)

    /**
     * An Int argument selects this overload, so the text is kept as a string resource id and
     * looked up during composition.
     */
    constructor(
        @StringRes textRes: Int,
        typeface: TextTypeface = TextTypeface.H6,
        style: FontWeightType = FontWeightType.REGULAR,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        lineHeight: TextUnit = TextUnit.Unspecified
    ) : this(TextColorSpec.ColorValue(textRes), typeface, style, color, maxLines, minLines, overflow, resize, lineHeight)

    constructor(
        text: String,
        typeface: TextTypeface = TextTypeface.H6,
        style: FontWeightType = FontWeightType.REGULAR,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        lineHeight: TextUnit = TextUnit.Unspecified,
    ) : this(TextColorSpec.Plain(text), typeface, style, color, maxLines, minLines, overflow, resize, lineHeight)

    /**
     * Here minLines comes after resize, unlike the other constructors, so positional calls must
     * not assume their order. Spanned receives text, spanStyle, then textToSpan.
     */
    constructor(
        text: String,
        textToSpan: String,
        spanStyle: SpanStyle,
        typeface: TextTypeface = TextTypeface.H6,
        style: FontWeightType = FontWeightType.REGULAR,
        color: Int = R.color.black,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Clip,
        resize: Boolean = false,
        minLines: Int = 1,
        lineHeight: TextUnit = TextUnit.Unspecified,
    ) : this(
        TextColorSpec.Spanned(
            text,
            spanStyle,
            textToSpan
        ), typeface, style, color, maxLines,
        minLines, overflow, resize, lineHeight
    )
}
