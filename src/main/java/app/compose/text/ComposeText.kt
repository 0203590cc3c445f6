/*
 * Renders text from either a TextModel or raw text and style, choosing between a plain Material
 * text call and a shrink-to-fit path. The TextModel entry point builds a highlighted
 * AnnotatedString for a Match, or converts any other text value, then forwards its layout settings
 * to the String or AnnotatedString overload. When autoResize is set, those overloads hand off to
 * the resizing composables. Each of these keeps a remembered style, cuts its font size by a fixed
 * factor whenever layout reports height overflow, and hides drawing until a layout fits, so the
 * shrinking sizes are never shown.
 */
package app.compose.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text as MaterialText

/**
 * textAlign is derived from textModel.centered only when the caller omits it, so an explicit
 * argument always wins.
 */
@Composable
public fun ComposeText(
  textModel: TextModel,
  modifier: Modifier = Modifier,
  textAlign: TextAlign = if (textModel.centered) TextAlign.Center else TextAlign.Start
): Unit {
  when (val textType = textModel.text) {
    is TextColorSpec.Match -> {
      val full = textType.full
      val part = textType.part
      // indexOf finds only the first match. For example, full "Pay now" with part "now" gives
      // start 4 and the span covers 4 until 7, end exclusive. An empty part gives start 0 and a
      // zero-length span.
      val start = full.indexOf(part)
      // Highlights the first occurrence of the part inside the full text.
      // A part the text lacks highlights nothing.
      val spanStyles = if (start < 0) emptyList() else listOf(AnnotatedString.Range(textType.spanStyle, start, part.length + start))
      ComposeText(
        text = AnnotatedString(full, spanStyles),
        style = textModel.toTextStyle(),
        modifier = modifier,
        textAlign = textAlign,
        maxLines = textModel.maxLines,
        overflow = textModel.overflow,
        minLines = textModel.minLines,
        lineHeight = textModel.lineHeight,
        autoResize = textModel.autoResize
      )
    }
    else -> {
      // The overload that runs depends on the static type toTextValue returns, String or
      // AnnotatedString.
      val text = textType.toTextValue()
      val style = textModel.toTextStyle()
      ComposeText(
        text = text,
        style = style,
        modifier = modifier,
        textAlign = textAlign,
        maxLines = textModel.maxLines,
        minLines = textModel.minLines,
        overflow = textModel.overflow,
        lineHeight = textModel.lineHeight,
        autoResize = textModel.autoResize
      )
    }
  }
}

/**
 * maxLines is not forwarded on the resizing path, and the fixed 0.4.sp letter spacing applies only
 * when autoResize is false.
 */
@Composable
public fun ComposeText(
  text: String,
  style: TextStyle,
  modifier: Modifier = Modifier,
  textAlign: TextAlign = TextAlign.Start,
  maxLines: Int = Int.MAX_VALUE,
  minLines: Int = 1,
  lineHeight: TextUnit = TextUnit.Unspecified,
  overflow: TextOverflow = TextOverflow.Clip,
  autoResize: Boolean = false
): Unit {
  if (autoResize) {
    ResizeableComposeText(
      modifier = modifier,
      text = text,
      style = style,
      textAlign = textAlign,
      overflow = overflow,
      minLines = minLines,
      lineHeight = lineHeight
    )
  } else {
    // letterSpacing is passed explicitly beside style. The AnnotatedString overload passes none,
    // so there the style's own spacing applies.
    MaterialText(
      text = text,
      modifier = modifier,
      letterSpacing = 0.4.sp,
      textAlign = textAlign,
      lineHeight = lineHeight,
      overflow = overflow,
      maxLines = maxLines,
      minLines = minLines,
      style = style
    )
  }
}

/**
 * Mirrors the String overload, except that no explicit letter spacing is set on either branch.
 */
@Composable
public fun ComposeText(
  text: AnnotatedString,
  style: TextStyle,
  modifier: Modifier = Modifier,
  textAlign: TextAlign = TextAlign.Start,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
  minLines: Int = 1,
  autoResize: Boolean = false,
  lineHeight: TextUnit = TextUnit.Unspecified
): Unit {
  if (autoResize) {
    ResizeableComposeText(
      modifier = modifier,
      text = text,
      style = style,
      lineHeight = lineHeight,
      textAlign = textAlign,
      overflow = overflow,
      minLines = minLines
    )
  } else {
    MaterialText(
      text = text,
      modifier = modifier,
      textAlign = textAlign,
      lineHeight = lineHeight,
      overflow = overflow,
      maxLines = maxLines,
      minLines = minLines,
      style = style
    )
  }
}

// Shrinks the font while the text overflows its height; the content is drawn only once it fits.
@Composable
public fun ResizeableComposeText(
  modifier: Modifier = Modifier,
  text: AnnotatedString,
  style: TextStyle,
  fontSize: TextUnit = style.fontSize,
  lineHeight: TextUnit = TextUnit.Unspecified,
  textAlign: TextAlign = TextAlign.Start,
  overflow: TextOverflow = TextOverflow.Clip,
  minLines: Int = 1,
  letterSpacing: TextUnit = 0.sp
): Unit {
  // remember has no key, so a different style passed on a later recomposition does not replace the
  // already shrunk style.
  var resizedStyle by remember { mutableStateOf(style) }
  // Starts false and is only ever set to true, so the text becomes visible after the first layout
  // that fits and stays visible.
  var shouldDraw by remember { mutableStateOf(false) }
  MaterialText(
    text = text,
    modifier = modifier.drawWithContent {
      if (shouldDraw) {
        drawContent()
      }
    },
    letterSpacing = letterSpacing,
    textAlign = textAlign,
    lineHeight = lineHeight,
    overflow = overflow,
    softWrap = false,
    minLines = minLines,
    onTextLayout = { result ->
      if (result.didOverflowHeight) {
        // Multiplying an unspecified TextUnit throws, so a concrete size from fontSize is set
        // before shrinking. The check reads resizedStyle, so it only applies on the first pass.
        if (resizedStyle.fontSize.isUnspecified) {
          resizedStyle = resizedStyle.copy(fontSize = fontSize)
        }
        // Each write to this state triggers a new layout and another onTextLayout call, so the
        // loop repeats until the height fits. For example, 20.sp becomes 19.sp, then 18.05.sp, and
        // so on.
        resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * 0.95)
      } else {
        shouldDraw = true
      }
    },
    style = resizedStyle
  )
}

/**
 * Behaves like the AnnotatedString variant. style.color is passed explicitly, which gives the same
 * color as resizedStyle because the copies change only fontSize.
 */
@Composable
public fun ResizeableComposeText(
  modifier: Modifier = Modifier,
  text: String,
  style: TextStyle,
  fontSize: TextUnit = style.fontSize,
  textAlign: TextAlign = TextAlign.Start,
  overflow: TextOverflow = TextOverflow.Clip,
  minLines: Int = 1,
  letterSpacing: TextUnit = 0.sp,
  lineHeight: TextUnit = TextUnit.Unspecified
): Unit {
  var resizedStyle by remember { mutableStateOf(style) }
  var shouldDraw by remember { mutableStateOf(false) }
  MaterialText(
    text = text,
    modifier = modifier.drawWithContent {
      if (shouldDraw) {
        drawContent()
      }
    },
    color = style.color,
    letterSpacing = letterSpacing,
    textAlign = textAlign,
    lineHeight = lineHeight,
    overflow = overflow,
    softWrap = false,
    minLines = minLines,
    onTextLayout = { result ->
      if (result.didOverflowHeight) {
        // Because the check reads resizedStyle, after the first shrink the size is concrete and
        // the fontSize argument is not consulted again.
        if (resizedStyle.fontSize.isUnspecified) {
          resizedStyle = resizedStyle.copy(fontSize = fontSize)
        }
        resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * 0.95)
      } else {
        shouldDraw = true
      }
    },
    style = resizedStyle
  )
}

/**
 * Uses the material3 Text with a headlineLarge default and a gentler 0.98 factor, so it takes more
 * layout passes to reach a fitting size. color and fontWeight are passed explicitly on top of the
 * shrinking style.
 */
@Composable
public fun ResizeableText(
  modifier: Modifier = Modifier,
  style: TextStyle = MaterialTheme.typography.headlineLarge,
  fontSize: TextUnit = style.fontSize,
  fontWeight: FontWeight? = null,
  textAlign: TextAlign = TextAlign.Unspecified,
  text: String,
  color: Color = Color.Unspecified,
  minLines: Int = 1
): Unit {
  var resizedStyle by remember { mutableStateOf(style) }
  var shouldDraw by remember { mutableStateOf(false) }
  Text(
    text = text,
    modifier = modifier.drawWithContent {
      if (shouldDraw) {
        drawContent()
      }
    },
    color = color,
    fontWeight = fontWeight,
    textAlign = textAlign,
    softWrap = false,
    minLines = minLines,
    onTextLayout = { result ->
      if (result.didOverflowHeight) {
        if (resizedStyle.fontSize.isUnspecified) {
          resizedStyle = resizedStyle.copy(fontSize = fontSize)
        }
        // For example, with a 32.sp start the size becomes 31.36.sp, then about 30.73.sp. A
        // fontSize that is still unspecified at this point would make the multiplication throw.
        resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * 0.98)
      } else {
        shouldDraw = true
      }
    },
    style = resizedStyle
  )
}

/**
 * AnnotatedString counterpart of the material3 variant, but it shrinks by 0.95 per pass and takes
 * no minLines.
 */
@Composable
public fun ResizeableText(
  modifier: Modifier = Modifier,
  style: TextStyle = MaterialTheme.typography.headlineLarge,
  fontSize: TextUnit = style.fontSize,
  fontWeight: FontWeight? = null,
  textAlign: TextAlign = TextAlign.Unspecified,
  text: AnnotatedString,
  color: Color = Color.Unspecified
): Unit {
  var resizedStyle by remember { mutableStateOf(style) }
  var shouldDraw by remember { mutableStateOf(false) }
  Text(
    text = text,
    modifier = modifier.drawWithContent {
      if (shouldDraw) {
        drawContent()
      }
    },
    color = color,
    fontWeight = fontWeight,
    textAlign = textAlign,
    softWrap = false,
    onTextLayout = { result ->
      if (result.didOverflowHeight) {
        // Substitutes the fontSize argument only while the remembered style has no concrete size,
        // which means only before its first shrink.
        if (resizedStyle.fontSize.isUnspecified) {
          resizedStyle = resizedStyle.copy(fontSize = fontSize)
        }
        resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * 0.95)
      } else {
        // Set as soon as a pass does not overflow. Later overflows keep shrinking but do not hide
        // the text again.
        shouldDraw = true
      }
    },
    style = resizedStyle
  )
}
