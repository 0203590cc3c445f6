/*
 * Builds the subscription purchase screen in Compose. BuySubscriptionScreen picks one of four
 * layouts from the window category and passes its arguments on to the chosen layout. The other
 * composables here are building blocks: a restore button, a title row with optional skip and close
 * controls, and two helpers that map a billing Option to localized strings. TitleSection reads a
 * title resource, flattens its line break and highlights quoted parts when there are any. Both
 * getProduct helpers throw for OptionOne, so callers must pass only OptionTwo, OptionThree or
 * OptionFour.
 */
package app.subscription.buy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.billing.Option
import app.ui.buttons.CloseButton
import app.tutorial2.TextActionButton as SimpleTextButton
import app.ui.config.SubscriptionProduct
import resources.R
import app.text.compose.findQuotedRanges
import app.ui.theme2.ThemeDimens
import app.compose.text.TextModel
import uitext.TextStyle
import uitext.TextStyleType
import app.compose.text.ComposeText as composeAnnotatedText
import billing3.Feature
import billing3.SubscriptionListItem
import window.WindowCategory
import window.WindowSize
import app.compose.text.composeText

@Composable
public fun BuySubscriptionScreen(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    hasTrial: Boolean,
    showSkip: Boolean,
    showCross: Boolean,
    features: List<Feature>,
    items: List<SubscriptionListItem>,
    product: SubscriptionProduct?,
    onBuyClicked: Function0<Unit>,
    onSubscriptionItemClicked: Function1<SubscriptionListItem, Unit>,
    onRestoreClicked: Function0<Unit>,
    onSkipClicked: Function0<Unit>,
    onBackPress: Function0<Unit>
) {
    // Dispatch depends on windowSize.category alone. Each branch forwards the same thirteen
    // arguments in the same order, so a new parameter must be added to all four calls. In those
    // calls, showSkip, hasTrial and showCross come after product, unlike the parameter list. The
    // explicit returns end the composable right after the chosen layout.
    when (windowSize.category) {
        WindowCategory.MOBILE_PORTRAIT -> {
            BuySubscriptionMobilePortrait(modifier, windowSize, features, items, product, showSkip, hasTrial, showCross, onBuyClicked, onSubscriptionItemClicked, onRestoreClicked, onSkipClicked, onBackPress)
            return
        }
        WindowCategory.MOBILE_LANDSCAPE -> {
            BuySubscriptionMobileLandscape(modifier, windowSize, features, items, product, showSkip, hasTrial, showCross, onBuyClicked, onSubscriptionItemClicked, onRestoreClicked, onSkipClicked, onBackPress)
            return
        }
        WindowCategory.TABLET_PORTRAIT -> {
            BuySubscriptionTabletPortrait(modifier, windowSize, features, items, product, showSkip, hasTrial, showCross, onBuyClicked, onSubscriptionItemClicked, onRestoreClicked, onSkipClicked, onBackPress)
            return
        }
        WindowCategory.TABLET_LANDSCAPE -> {
            BuySubscriptionTabletLandscape(modifier, windowSize, features, items, product, showSkip, hasTrial, showCross, onBuyClicked, onSubscriptionItemClicked, onRestoreClicked, onSkipClicked, onBackPress)
            return
        }
    }
}

@Composable
public fun RestoreSubscriptionButton(modifier: Modifier = Modifier, onRestoreClicked: Function0<Unit>) {
    // The button body is a shared lambda held by RestoreButtonComposables, which draws the
    // restore-purchases label.
    val content = RestoreButtonComposables.restoreButtonContent
    TextButton(onClick = onRestoreClicked, modifier = modifier, content = content)
}

@Composable
public fun TitleSection(
    modifier: Modifier = Modifier,
    showSkip: Boolean = false,
    hasTrial: Boolean = false,
    showCross: Boolean = false,
    windowCategory: WindowCategory,
    onSkipClicked: Function0<Unit>,
    onBackPress: Function0<Unit>
) {
    // The box is full width so the skip and close controls can pin to the end while the title
    // stays centered in the same box.
    Box(modifier = modifier.fillMaxWidth()) {
        if (showSkip) {
            SimpleTextButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                text = stringResource(R.string.skip),
                onClick = onSkipClicked
            )
        }
        if (showCross) {
            // The cross reuses onSkipClicked, so closing and skipping run the same callback. It is
            // aligned to CenterEnd like the skip button.
            CloseButton(Modifier.align(Alignment.CenterEnd), onSkipClicked)
        }
        val withLineBreak = stringResource(R.string.subscribe_to_get_unlimited_access_with_line_break)
        // The resource contains a line break, and every newline here becomes a space, so "A\nB"
        // shows as "A B" and auto-resize handles the fit.
        val title = withLineBreak.replace("\n", " ")
        // Character ranges of the quoted parts of the title, drawn highlighted
        val quotedRanges = findQuotedRanges(title)
        // With no quoted parts, the plain TextModel branch below runs and no span styling is
        // built.
        if (quotedRanges.isNotEmpty()) {
            val annotatedString = buildAnnotatedString {
                // Each quoted range gets blue bold text at the theme's highlight size.
                for ((start, end) in quotedRanges) {
                    addStyle(
                        SpanStyle(
                            color = colorResource(R.color.blue),
                            fontSize = ThemeDimens.current.highlightTextSize,
                            fontWeight = FontWeight.Bold
                        ),
                        start,
                        end
                    )
                }
                // Double quotes only mark the highlighted parts and are stripped from the shown
                // text, so "Get \"unlimited\" access" displays as "Get unlimited access".
                append(title.replace("\"", ""))
            }
            // The base style is the theme's h5 made bold, matching the H5 BOLD TextModel in the
            // other branch, with auto-resize on.
            composeAnnotatedText(
                annotatedString,
                MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold),
                Modifier.align(Alignment.Center),
                TextAlign.Center,
                autoResize = true
            )
        } else {
            composeText(
                TextModel(
                    title,
                    TextStyleType.H5,
                    TextStyle.BOLD,
                    resize = true
                ),
                Modifier.align(Alignment.Center),
                TextAlign.Center
            )
        }
    }
}

/**
 * Returns the subtitle for a plan card. hasTrial is tested twice, once to pick the resource and
 * once to decide whether price is a format argument, so the two tests must stay in step. For
 * example, OptionTwo with a trial gives monthly_trial_description filled with price, while
 * OptionTwo without a trial gives on_the_go_convenience_package and ignores price. OptionOne
 * throws IllegalStateException.
 */
@Composable
public fun getProductDescription(type: Option, price: String, hasTrial: Boolean): String {
    return when (type) {
        is Option.OptionThree -> {
            val description = if (hasTrial) R.string.weekly_trial_description else R.string.weekly_premium
            if (hasTrial) {
                stringResource(description, price)
            } else {
                stringResource(description)
            }
        }
        is Option.OptionTwo -> {
            val description = if (hasTrial) R.string.monthly_trial_description else R.string.on_the_go_convenience_package
            if (hasTrial) {
                stringResource(description, price)
            } else {
                stringResource(description)
            }
        }
        is Option.OptionFour -> {
            val description = if (hasTrial) R.string.annual_trial_description else R.string.our_most_popular_package
            if (hasTrial) {
                stringResource(description, price)
            } else {
                stringResource(description)
            }
        }
        is Option.OptionOne -> throw IllegalStateException("Error: Subscription type not handled".toString())
    }
}

/**
 * Maps OptionThree to weekly, OptionTwo to monthly and OptionFour to annual billing labels.
 * OptionOne throws, as in getProductDescription, so both helpers accept the same three options.
 */
@Composable
public fun getProductTitle(type: Option): String {
    return when (type) {
        is Option.OptionThree -> stringResource(R.string.billed_weekly)
        is Option.OptionTwo -> stringResource(R.string.billed_monthly)
        is Option.OptionFour -> stringResource(R.string.billed_anually)
        is Option.OptionOne -> throw IllegalStateException("Error: Subscription type not handled".toString())
    }
}
