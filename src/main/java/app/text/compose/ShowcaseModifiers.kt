/*
 * Builds intro-showcase modifiers that mark a composable as a numbered tour step and show a
 * description beside it. Each public overload copies IndicatorStyle.default with its own colours,
 * scale and alignment, registers the target through IntroShowcaseScope, and passes a lambda that
 * renders ShowCaseDescription. ShowCaseDescription uses findQuotedRanges to find paired double
 * quotes and then styles those spans. addShowCaseModifiers chains several targets onto one
 * modifier from a list of ShowcaseViewData.
 */
package app.text.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.text.TextModel
import app.compose.text.composeAnnotatedText
import app.compose.text.composeText
import app.ui.theme2.textUnitResource
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.showcase.IndicatorStyle
import app.showcase.ScrollTarget
import app.showcase.ShowcaseContentPosition
import app.showcase.ShowcaseContentPosition.CALCULATE_ACCORDING_TO_CONTENT
import app.showcase.ShowcaseState

// Quoted parts of the description are highlighted; their quotes are shown as apostrophes.
@Composable
private fun ShowCaseDescription(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    description: String,
) {
    // The ranges are taken from the original text, because after the replace below no double
    // quotes remain to be found.
    val quotedRanges = description.findQuotedRanges()
    // A text with only one double quote yields no ranges, so it takes the plain branch and keeps
    // that quote as it is.
    if (quotedRanges.isNotEmpty()) {
        val highLightedString =
            buildAnnotatedString {
                // Each quote is replaced by one character, so the string keeps its length and the
                // ranges still line up. For example, in `Tap "Save" now` the quotes sit at 4 and
                // 9, and those indices still hold after the replace.
                append(description.replace("\"", "'"))
                // addStyle treats its end as exclusive, so the +1 takes in the closing quote. The
                // pair (4, 9) styles 4 until 10, which covers 'Save' with both apostrophes.
                quotedRanges.forEach {
                    addStyle(
                        style =
                            SpanStyle(
                                color = colorResource(ColorValueResources.color_dark_yellow),
                                fontSize = textUnitResource(DimenIds.sp_18),
                                fontWeight = FontWeight.Bold,
                            ),
                        start = it.first,
                        end = it.second + 1,
                    )
                }
            }
        // The base style is white, and the highlight spans override its colour, size and weight
        // only inside the ranges.
        composeAnnotatedText(
            text = highLightedString,
            style = TextStyle.Default.copy(color = colorResource(ColorValueResources.white)),
            modifier = Modifier.padding(paddingValues),
        )
    } else
        composeText(
            TextModel(
                text = description,
                color = ColorValueResources.white,
            ),
            modifier = Modifier.padding(paddingValues),
        )
}


/**
 * This composable overload takes a scroll target and resolves its black background and white
 * inactive colour from resources.
 */
@Composable
fun Modifier.addShowCaseModifier(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    showcaseState: ShowcaseState,
    scrollTarget: ScrollTarget?,
    index: Int,
    backgroundColor: Color = colorResource(ColorValueResources.black),
    scale: Float = 0.9f,
    description: String,
    contentAlignment: ShowcaseContentPosition = CALCULATE_ACCORDING_TO_CONTENT
) = then(
    IntroShowcaseScope.introShowCaseTarget(
        this,
        showcaseState,
        scrollTarget,
        index,
        IndicatorStyle.default.copy(
            backgroundColor = backgroundColor,
            scale = scale,
            inactiveColor = colorResource(ColorValueResources.white),
            contentAlignment = contentAlignment,
        ),
    ) {
        ShowCaseDescription(paddingValues = paddingValues, description = description)
    },
)


/**
 * This overload is not composable, so it cannot call colorResource, and both colours must be
 * passed in. It also exposes skipAndStepsAlignment.
 */
fun Modifier.addShowCaseModifier(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    showcaseState: ShowcaseState,
    index: Int,
    scrollTarget: ScrollTarget? = null,
    backgroundColor: Color,
    inactiveColor: Color,
    scale: Float = 0.9f,
    description: String,
    contentAlignment: ShowcaseContentPosition = CALCULATE_ACCORDING_TO_CONTENT,
    skipAndStepsAlignment: Alignment= Alignment.BottomEnd
) = then(
    IntroShowcaseScope.introShowCaseTarget(
        this,
        showcaseState,
        scrollTarget,
        index,
        IndicatorStyle.default.copy(
            backgroundColor = backgroundColor,
            scale = scale,
            inactiveColor = inactiveColor,
            contentAlignment = contentAlignment,
            skipAndStepsAlignment = skipAndStepsAlignment,

            ),
    ) {
        ShowCaseDescription(paddingValues = paddingValues, description = description)
    },
)

// Registers the showcase target with the scope only; no modifier is involved.
@Composable
fun addShowCaseModifier(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    showcaseState: ShowcaseState,
    index: Int,
    backgroundColor: Color = colorResource(ColorValueResources.black),
    scale: Float = 0.9f,
    description: String,
    contentAlignment: ShowcaseContentPosition = CALCULATE_ACCORDING_TO_CONTENT,
) {
    IntroShowcaseScope.introShowcaseTarget(
        showcaseState,
        index,
        IndicatorStyle.default.copy(
            backgroundColor = backgroundColor,
            scale = scale,
            inactiveColor = colorResource(ColorValueResources.white),
            contentAlignment = contentAlignment,
        ),
    ) {
        ShowCaseDescription(paddingValues = paddingValues, description = description)
    }
}

// Chains one showcase target per entry of showcaseViewData.
fun Modifier.addShowCaseModifiers(
    showcaseState: ShowcaseState,
    showcaseViewData:List<ShowcaseViewData>,
    contentAlignment: ShowcaseContentPosition = CALCULATE_ACCORDING_TO_CONTENT,
    scrollTarget: ScrollTarget? = null
):Modifier{
    // Each pass wraps the previous result, so the targets chain in list order onto the receiver.
    // An empty list returns the receiver unchanged.
    var temp:Modifier= this@addShowCaseModifiers
    showcaseViewData.forEach {
        // Every entry shares the same scroll target and alignment and uses fixed Black and White
        // colours. Only the step index and description vary.
        temp =
            temp.addShowCaseModifier(
                showcaseState = showcaseState,
                index = it.index,
                scrollTarget = scrollTarget,
                backgroundColor = Color.Black,
                inactiveColor = Color.White,
                description = it.description,
                contentAlignment=contentAlignment
            )
    }

    return temp
}

/**
 * This overload has no scroll target and sets where the step dots are aligned instead.
 */
@Composable
fun Modifier.addShowCaseModifier(
    paddingValues: PaddingValues = PaddingValues(0.dp),
    showcaseState: ShowcaseState,
    index: Int,
    backgroundColor: Color = colorResource(ColorValueResources.black),
    scale: Float = 0.9f,
    description: String,
    contentAlignment: ShowcaseContentPosition = CALCULATE_ACCORDING_TO_CONTENT,
    dotsAlignment: Alignment = Alignment.BottomCenter
) = then(
    IntroShowcaseScope.introShowCaseTarget(
        this,
        showcaseState,
        index,
        IndicatorStyle.default.copy(
            backgroundColor = backgroundColor,
            scale = scale,
            inactiveColor = colorResource(ColorValueResources.white),
            contentAlignment = contentAlignment,
            dotsAlignment = dotsAlignment,
        ),
    ) {
        ShowCaseDescription(paddingValues = paddingValues, description = description)
    },
)


/**
 * Quotes are paired in order of appearance, and each pair gives the inclusive indices of its
 * opening and closing quote. For example, `a"b"c"` gives [(1, 3)], because the last quote has no
 * partner and is dropped.
 */
fun String.findQuotedRanges(): List<Pair<Int, Int>> {
    val indices = mutableListOf<Pair<Int, Int>>()
    // -1 means no quote is open right now.
    var startIndex = -1

    this.forEachIndexed { index, char ->
        when (char) {
            '"' ->
                if (startIndex == -1) {
                    startIndex = index // Start of quoted string
                } else {
                    indices.add(startIndex to index) // End of quoted string
                    startIndex = -1 // Reset for next pair
                }
        }
    }
    // The pairs come out ascending and never overlap.
    return indices
}
