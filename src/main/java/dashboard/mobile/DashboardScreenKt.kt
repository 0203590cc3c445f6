/*
 * Lays out a scrolling dashboard of cards from a map keyed by item type, in fixed sections of
 * full-width single-row cards and rows of equal-width multi-row cards. DashboardScreenLMP walks
 * each section's type list in order and skips types whose map value is null or absent. It passes
 * each item to DashboardSingleRowItemLMP or DashboardMultiRowItemLMP, which wrap DashboardItemCard
 * plus NotifierBadge in a ConstraintLayout. The height of the first top card to report its size is
 * kept in state and reused as the height of every multi-row card. A click on any card passes the
 * item's deeplink and event strings to the caller's onClick.
 */
package dashboard.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.dashboard.home.DashboardItemCard
import app.dashboard.home.NotifierBadge
import app.image.transform.AppImage as ImageLoader
import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.res.DimensionResources
import app.ui.components3.largeSpacer
import app.res.ColorResources
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.components3.smallSpacer as smallSpacerHorizontal
import app.ui.theme2.ThemeDimens

@Composable
fun DashboardScreenLMP(
    dashboardItemsMap: Map<DashboardItemType, DashboardItem?>,
    onClick: (String, String) -> Unit
) {
    // These three types become full-width cards stacked in this order, and each one's position
    // callback may set maxHeight.
    val topTwoItems = listOf(
        DashboardItemType.CLONE,
        DashboardItemType.SHARE,
        DashboardItemType.STORAGE
    )

    // These types share one Row, so each present item gets an equal share of the width after the
    // 16dp gaps; one present item fills the row alone.
    val nextTwoItems = listOf(
        DashboardItemType.BOOKMARKS,
        DashboardItemType.SCANNER
    )
    // BACKUP uses a plain full-width modifier, so its size never feeds into maxHeight.
    val singleItemType = listOf(
        DashboardItemType.BACKUP
    )
    // These two types form a row of equal-weight multi-row cards with the shared maxHeight.
    val nextFourItems = listOf(
        DashboardItemType.NETWORK,
        DashboardItemType.DOCUMENTS
    )
    // The last card row, built the same way as the other multi-row rows.
    val nextFiveItems = listOf(
        DashboardItemType.CONTACTS,
        DashboardItemType.BATTERY
    )
    Column(
        modifier = Modifier
            .padding(PaddingValues(dimensionResource(DimensionResources.dp_16)))
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // Height of the first measured top item, applied to the multi-row items
        var maxHeight by remember { mutableStateOf(0.dp) }
        // The density is read during composition because the layout callback reports pixels, and
        // converting them to dp needs the screen density.
        val density = LocalDensity.current
        topTwoItems.forEach { items ->
            dashboardItemsMap[items]?.let { item ->
                val modifierSs = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        val size = coordinates.size
                        // Only the first reported height is stored, and later size changes of the
                        // top cards never replace it. For example, a 240px card at density 3
                        // stores 80.dp. Until this runs, maxHeight is 0.dp, so the multi-row cards
                        // first lay out at zero height and resize on the recomposition that the
                        // state write triggers.
                        if (maxHeight == 0.dp) {
                            maxHeight = with(density) { size.height.toDp() }
                        }
                    }
                // The measuring modifier goes to the outer ConstraintLayout, so the stored height
                // is that of the whole card plus badge area.
                DashboardSingleRowItemLMP(
                    modifierSs,
                    item,
                    onClick = onClick
                )
            }
        }

        // A medium spacer separates each section, except before the last row, which uses a small
        // spacer.
        mediumSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimensionResources.dp_16))
        ) {
            // weight(1f) splits the row width evenly, and height(maxHeight) makes these cards
            // match the height of the top cards.
            nextTwoItems.forEach { items ->
                dashboardItemsMap[items]?.let { item ->
                    DashboardMultiRowItemLMP(
                        Modifier.weight(1f).height(maxHeight),
                        item,
                        onClick = onClick
                    )
                }
            }
        }

        mediumSpacer()
        singleItemType.forEach { items ->
            dashboardItemsMap[items]?.let { item ->
                DashboardSingleRowItemLMP(
                    Modifier.fillMaxWidth(),
                    item,
                    onClick = onClick
                )
            }
        }
        mediumSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimensionResources.dp_16))
        ) {
            nextFourItems.forEach { items ->
                dashboardItemsMap[items]?.let { item ->
                    DashboardMultiRowItemLMP(
                        Modifier.weight(1f).height(maxHeight),
                        item,
                        onClick = onClick
                    )
                }
            }
        }
        smallSpacer()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(DimensionResources.dp_16))
        ) {
            nextFiveItems.forEach { items ->
                dashboardItemsMap[items]?.let { item ->
                    DashboardMultiRowItemLMP(
                        Modifier.weight(1f).height(maxHeight),
                        item,
                        onClick = onClick
                    )
                }
            }
        }
        // A large spacer after the last row leaves room at the end of the scrolled content.
        largeSpacer()
    }
}

@Composable
fun DashboardMultiRowItemLMP(
    modifier: Modifier = Modifier,
    item: DashboardItem,
    onClick: (String, String) -> Unit
) {
    // ConstraintLayout lets the badge be placed by reference to the card's edges.
    ConstraintLayout(modifier = modifier) {
        val (card, badge) = createRefs()

        DashboardItemCard(
            modifier = Modifier.constrainAs(card) {
                // The card is linked to all four parent edges, so it is centred inside the box
                // sized by the caller's modifier.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            },
            containerColor = item.bgColor,
            onClick = { onClick(item.deeplink, item.event) }
        ) {
            ItemCardContent(item = item)
        }

        // The badge is composed after the card, so it draws above the card.
        NotifierBadge(item.badge, badge, card)
    }
}

/**
 * Stacks the icon, subtitle and description centred inside a rounded overlay. fillMaxHeight lets
 * the overlay stretch to the fixed height that the caller gives the card.
 */
@Composable
private fun ItemCardContent(
    item: DashboardItem
) {
    // All four insets are the same 4dp resource, which leaves a thin band of the card's bgColor
    // showing around the overlay.
    val topPadding = dimensionResource(DimensionResources.dp_4)
    val endPadding = dimensionResource(DimensionResources.dp_4)
    val startPadding = dimensionResource(DimensionResources.dp_4)
    val bottomPadding = dimensionResource(DimensionResources.dp_4)
    Box(
        modifier = Modifier
            .padding(
                start = startPadding,
                top = topPadding,
                end = endPadding,
                bottom = bottomPadding
            )
            .fillMaxHeight()
            .background(
                item.overlayColor,
                RoundedCornerShape(ThemeDimens.getDimens().cornerRadius)
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            mediumSpacer()
            // The icon is capped at iconSize in both directions, and ContentScale.Fit keeps its
            // aspect ratio within that box.
            ImageLoader(
                item.icon,
                modifier = Modifier.sizeIn(
                    maxWidth = ThemeDimens.getDimens().iconSize,
                    maxHeight = ThemeDimens.getDimens().iconSize
                ),
                contentScale = ContentScale.Fit
            )
            smallSpacer()
            ComposeText(
                TextModel(
                    item.subTitle,
                    typeface = TextStyle.BODY_2,
                    style = FontWeightType.SEMI_BOLD
                ),
                textAlign = TextAlign.Center
            )
            // The description is greyed and ellipsized when it overflows, while the subtitle above
            // has no overflow setting.
            ComposeText(
                TextModel(
                    item.description,
                    style = TextStyle.OVERLINE,
                    color = ColorResources.grey_4d,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Differs from the multi-row variant in two ways: the modifier has no default, and the card fills
 * the width instead of sizing to its content.
 */
@Composable
fun DashboardSingleRowItemLMP(
    modifier: Modifier,
    item: DashboardItem,
    onClick: (String, String) -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        val (card, badge) = createRefs()

        // fillMaxWidth comes before constrainAs so the card spans the full width even though it is
        // linked to both side edges.
        DashboardItemCard(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(card) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
            containerColor = item.bgColor,
            onClick = { onClick(item.deeplink, item.event) }
        ) {
            SingleRowItemContent(item = item)
        }
        NotifierBadge(item.badge, badge, card)
    }
}

/**
 * Places a text column on the left and a shadowed white icon box on the right, on top of the
 * item's rounded overlay.
 */
@Composable
private fun SingleRowItemContent(
    item: DashboardItem
) {
    // The end padding reuses cornerRadius rather than contentStartPadding, so the left and right
    // insets can differ.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.getDimens().contentStartPadding,
                top = ThemeDimens.getDimens().contentVerticalPadding,
                end = ThemeDimens.getDimens().cornerRadius,
                bottom = ThemeDimens.getDimens().contentVerticalPadding
            )
            .background(
                item.overlayColor,
                RoundedCornerShape(ThemeDimens.getDimens().cornerRadius)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text only the width left after the icon box, so long text cannot
        // push the icon out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // APPS items get larger type for both title and description than other types. The
            // title is held to one line.
            ComposeText(
                TextModel(
                    item.title,
                    typeface = if (item.type == DashboardItemType.APPS) TextStyle.SUBTITLE_1 else TextStyle.BODY_1,
                    style = FontWeightType.SEMI_BOLD,
                    color = ColorResources.black,
                    maxLines = 1
                ),
                textAlign = TextAlign.Start
            )
            ComposeText(
                TextModel(
                    item.description,
                    typeface = if (item.type == DashboardItemType.APPS) TextStyle.BODY_2 else TextStyle.CAPTION,
                    style = FontWeightType.REGULAR,
                    color = ColorResources.grey_4d
                ),
                textAlign = TextAlign.Start
            )
        }
        smallSpacerHorizontal(false)
        // shadow comes before clip and uses clip = false, so the blue-tinted shadow is drawn
        // outside the rounded clip. Padding comes after background, so the white area includes it:
        // 12dp on each side and 24dp above and below a 38×46dp icon give a 62×94dp white box.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .shadow(
                    elevation = dimensionResource(DimensionResources.dp_16),
                    shape = RoundedCornerShape(ThemeDimens.getDimens().iconBoxCornerRadius),
                    clip = false,
                    spotColor = colorResource(ColorResources.blue)
                )
                .clip(RoundedCornerShape(ThemeDimens.getDimens().iconBoxCornerRadius))
                .background(colorResource(ColorResources.white))
                .padding(
                    horizontal = dimensionResource(DimensionResources.dp_12),
                    vertical = dimensionResource(DimensionResources.dp_24)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The icon has a fixed 38×46dp size, unlike the multi-row icon, which is only capped
            // by iconSize.
            ImageLoader(
                item.icon,
                modifier = Modifier.size(width = 38.dp, height = 46.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
