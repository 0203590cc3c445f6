/*
 * Lays out a tablet portrait subscription purchase screen as one vertical column: a title bar, a
 * features area, and a purchase section with plan cards, a buy button and a restore button.
 * BuySubscriptionTabletPortrait holds no state of its own. It passes the lists, product and
 * callbacks down, so selection comes from each SubscriptionListItem's selected flag and every
 * click goes back out through a callback. The features box and the purchase section each take
 * weight 1f, so they split the height left after the title and spacers. Plan cards animate their
 * scale whenever their selected flag changes.
 */
package app.subscription.buy

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import app.ui.config.SubscriptionProduct
import app.tutorial2.Button as PrimaryButton
import app.ui.components3.ButtonSpacer
import app.ui.components3.SectionSpacer
import common.WindowSize
import app.ui.components3.ItemSpacer
import components.FeaturesSection
import features.SubscriptionFeature
import billing3.SubscriptionListItem
import resources.R
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import text.TextStyleType
import text.TextWeight
import app.ui.theme2.ThemeDimens
import app.ui.theme2.textUnitResource

@Composable
private fun BuySubscriptionButton(isTrial: Boolean, onClick: () -> Unit) {
    // The label depends only on isTrial, which the caller sets to true when the product has a
    // trial plan.
    val trialTitle =
        if (isTrial) stringResource(R.string.get_3_day_free_trial) else stringResource(
            R.string.subscribe
        )
    // Locale.ROOT makes the uppercasing the same on every device, so locale-specific case rules
    // such as Turkish dotted i do not change the label.
    val title = trialTitle.uppercase(Locale.ROOT)
    // Builds a two-line label: the uppercased title, then a smaller light line with the
    // cancel-anytime and auto-renewable strings joined by a space. The 16.sp line height in
    // textStyle applies to both lines.
    val autoRenewable =
        buildAnnotatedString {
            append(title)
            append("\n")
            withStyle(
                style =
                    SpanStyle(
                        fontSize = textUnitResource(R.dimen.sp_10),
                        fontWeight = FontWeight.Light,
                    ),
            ) {
                append(stringResource(R.string.cancel_anytime))
                append(" ")
                append(stringResource(R.string.auto_renewable))
            }
        }
    // The button fills the available width but never grows past buttonMaxWidth.
    PrimaryButton(
        modifier =
            Modifier
                .widthIn(max = ThemeDimens.getDimens().buttonMaxWidth)
                .fillMaxWidth(),
        text = autoRenewable,
        shape = RoundedCornerShape(ThemeDimens.getDimens().spacing),
        contentPadding = PaddingValues(vertical = ThemeDimens.getDimens().buttonVerticalPadding),
        fontWeight = FontWeight.Bold,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineHeight = 16.sp),
        onClick = onClick,
    )
}

@Composable
private fun BuySubscriptionSection(
    modifier: Modifier = Modifier,
    list: List<SubscriptionListItem>,
    product: SubscriptionProduct?,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit,
) {
    // With no plans, nothing is emitted, not even the buy and restore buttons. The weight passed
    // in through modifier then applies to nothing, so the features box gets all the remaining
    // height.
    if (list.isEmpty()) {
        return
    }
    Column(
        modifier =
            modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weighted row takes whatever height the spacers and buttons below leave. Its width is
        // capped at contentMaxWidth.
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .widthIn(max = ThemeDimens.getDimens().contentMaxWidth),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each card gets equal weight, so three plans each take a third of the row width. Each
            // card's height is also capped at itemMaxHeight.
            list.forEach {
                SubscriptionItem(
                    modifier =
                        Modifier
                            .weight(1f)
                            .heightIn(max = ThemeDimens.getDimens().itemMaxHeight)
                            .fillMaxHeight(),
                    item = it,
                    onClick = onSubscriptionItemClicked,
                )
            }
        }
        ItemSpacer()
        // A null product or a null trialPlan both give the plain subscribe label.
        BuySubscriptionButton(product?.trialPlan != null, onBuyClicked)
        ButtonSpacer()
        RestoreSubscriptionButton(
            onRestoreClicked = onRestoreClicked,
        )
        ItemSpacer()
    }
}

@Composable
fun BuySubscriptionTabletPortrait(
    modifier: Modifier = Modifier,
    windowSize: WindowSize,
    features: List<SubscriptionFeature>,
    items: List<SubscriptionListItem>,
    product: SubscriptionProduct?,
    showTitle: Boolean,
    showDescription: Boolean,
    showRestore: Boolean,
    onBuyClicked: () -> Unit,
    onSubscriptionItemClicked: (SubscriptionListItem) -> Unit,
    onRestoreClicked: () -> Unit,
    onSkipClicked: () -> Unit,
    onBackPress: () -> Unit,
) {
    // Sections get sectionSpacing between them from spacedBy, and the SectionSpacer calls add
    // further gaps on top of that.
    Column(
        modifier =
            modifier
                .padding(top = ThemeDimens.getDimens().spacing),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().sectionSpacing),
    ) {
        // The three flags go to TitleSection's skip, trial and cross parameters in that order,
        // together with the window category.
        TitleSection(
            showSkip = showTitle,
            hasTrial = showDescription,
            showCross = showRestore,
            windowCategory = windowSize.category,
            onSkipClicked = onSkipClicked,
            onBackPress = onBackPress,
        )
        SectionSpacer()
        // BoxWithConstraints exposes maxWidth, and the features get 20.dp less than that. For
        // example, a 600.dp box gives FeaturesSection 580.dp.
        BoxWithConstraints(
            modifier =
                Modifier
                    .weight(1f)
                    .widthIn(max = ThemeDimens.getDimens().contentMaxWidth)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
        ) {
            FeaturesSection(
                Modifier,
                features,
                windowSize,
                maxWidth - 20.dp,
            )
        }
        SectionSpacer()
        // Its weight of 1f matches the features box, so the two share the remaining column height
        // equally.
        BuySubscriptionSection(
            modifier = Modifier.weight(1f),
            list = items,
            product = product,
            onBuyClicked = onBuyClicked,
            onSubscriptionItemClicked = onSubscriptionItemClicked,
            onRestoreClicked = onRestoreClicked,
        )
    }
}

@Composable
private fun SubscriptionItem(
    modifier: Modifier = Modifier,
    item: SubscriptionListItem,
    onClick: (SubscriptionListItem) -> Unit,
) {
    // An unselected card is drawn at 80% size, and the scale animates between 0.8 and 1 when
    // selection toggles. Scaling only affects drawing, so the card's layout size stays the same
    // and its neighbours do not move.
    val scale by animateFloatAsState(
        if (item.selected) 1f else 0.8f,
        label = "subscription_item_scale",
    )
    val product = item.item
    val color =
        if (item.selected) {
            colorResource(R.color.blue)
        } else {
            colorResource(R.color.light_grey_opt_30)
        }
    // Holds a color resource ID rather than a Color, because TextModel takes the ID and the Text
    // below resolves it through colorResource.
    val textColor =
        if (item.selected) {
            R.color.white_color
        } else {
            R.color.black
        }
    // Scale is applied before clip and background, so the whole rounded card shrinks. Clickable
    // comes before padding, so taps anywhere on the card, padding included, select it.
    Column(
        modifier =
            modifier
                .fillMaxHeight()
                .scale(scale)
                .clip(RoundedCornerShape(ThemeDimens.getDimens().spacing))
                .background(color)
                .clickable { onClick(item) }
                .padding(ThemeDimens.getDimens().spacing),
    ) {
        AppText(
            TextModel(
                getProductTitle(product.type),
                TextStyleType.H6,
                TextWeight.BOLD,
                textColor,
            ),
        )
        // The discount is formatted into the save string and "%" is appended. Without a discount
        // the text is empty, which leaves a trailing space after the price.
        val saveText =
            if (product.discount != null) {
                String.format(stringResource(R.string.save), product.discount) + "%"
            } else {
                ""
            }
        // The savings part is highlighted inside the price line
        AppText(
            TextModel(
                product.basePlan.price.formattedPrice + " " + saveText,
                saveText,
                SpanStyle(
                    fontSize = textUnitResource(R.dimen.sp_10),
                    fontWeight = FontWeight.ExtraBold,
                ),
                TextStyleType.H6,
                TextWeight.BOLD,
                if (item.selected) textColor else R.color.blue,
            ),
        )
        // The description is chosen from the product type, the formatted base price and whether a
        // trial plan exists, and it uses the same selection-dependent text color as the title.
        Text(
            getProductDescription(
                product.type,
                product.basePlan.price.formattedPrice,
                product.trialPlan != null,
            ),
            color = colorResource(textColor),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
