/*
 * Lays out a tablet dashboard as a scrolling column of item cards, picked from a map keyed by item
 * type and arranged in fixed rows of types. The screen composable looks up each listed type and
 * skips any type the map lacks, then hands each found item to one of two card composables: a wide
 * card with text beside an icon tile, or a tall card that stacks icon, title and description. Both
 * card kinds pass the item's deeplink and event to the caller's onClick. A height state filled by
 * the first row's layout callback sizes the network card in the last row. Each card sits in a
 * ConstraintLayout with a badge, and both refs go to NotifierBadge.
 */
package dashboard.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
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
import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.ui.image.ResourceImage
import app.res.R
import app.ui.components3.BottomSpacer
import app.ui.components3.smallSpacer as ContentSpacer
import app.ui.components3.mediumSpacer as HeaderSpacer
import app.ui.components3.SectionSpacer
import app.ui.theme2.ThemeDimens

/**
 * Renders the whole screen from dashboardItemsMap; clicking any card calls onClick with the item's
 * deeplink as itemId and its event as itemText.
 */
@Composable
fun DashboardScreenLTL(
    dashboardItemsMap: Map<DashboardItemType, DashboardItem>,
    onClick: (itemId: String, itemText: String) -> Unit
) {
    // Each list fixes which types a row shows, left to right. A type missing from the map yields
    // no card and no gap, and because each card has weight 1f the cards that remain share the
    // width; if SHARE is absent, CLONE fills the first row alone.
    val row1 =
        listOf<DashboardItemType>(DashboardItemType.CLONE, DashboardItemType.SHARE)
    val row2 =
        listOf<DashboardItemType>(DashboardItemType.STORAGE, DashboardItemType.BACKUP)
    val row3 =
        listOf<DashboardItemType>(DashboardItemType.BOOKMARKS, DashboardItemType.SCANNER)
    val row4 =
        listOf<DashboardItemType>(DashboardItemType.BATTERY, DashboardItemType.CONTACTS)
    val row5 =
        listOf<DashboardItemType>(DashboardItemType.NETWORK)
    // Padding comes before verticalScroll, so the scrolling area sits inside the inset rather than
    // scrolling the inset with it.
    Column(
        modifier = Modifier
            .padding(PaddingValues(dimensionResource(R.dimen.dp_16)))
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        /*first row*/
        var height by remember { mutableStateOf(0.dp) }
        // Needed to turn the pixel size from onGloballyPositioned into dp for the height state.
        val density = LocalDensity.current

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {

            row1.forEach {
                dashboardItemsMap[it]?.let { item ->
                    DashboardSingleRowItemLTL(
                        modifier = Modifier.weight(1f).onGloballyPositioned { coordinates ->
                            // the first measured height of this row is kept for the network item
                            if (height == 0.dp) {
                                // The zero check means only the first report counts; later cards
                                // and re-layouts can't overwrite it. Setting the state recomposes
                                // the screen, so the network card gets its height on the next
                                // pass. For example, 240 px at a density of 2.0 becomes 120.dp.
                                height = with(density) { coordinates.size.height.toDp() }
                            }
                        },
                        item = item,
                        onClick
                    )
                }
            }
        }

        /*second row*/
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Second and third rows use the same wide cards, with equal weights and no height
            // tracking.
            row2.forEach {
                dashboardItemsMap[it]?.let { item ->
                    DashboardSingleRowItemLTL(Modifier.weight(1f), item, onClick)
                }
            }
        }

        /*third row*/
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            row3.forEach {
                dashboardItemsMap[it]?.let { item ->
                    DashboardSingleRowItemLTL(Modifier.weight(1f), item, onClick)
                }
            }
        }

        // Separates the three wide-card rows above from the mixed fourth row below.
        SectionSpacer(ThemeDimens.dimens.spacingLarge, true)

        /*fourth row*/
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The outer row is IntrinsicSize.Max, so its height is the tallest child's max
            // intrinsic height, and the tall cards' fillMaxHeight boxes stretch to match. This
            // inner row and the network card both weigh 2f, so each takes half the space left
            // after spacing. The battery and contacts cards then split their half evenly, and if
            // one is missing the other takes the whole half.
            Row(
                modifier = Modifier.weight(2f),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
            ) {
                row4.forEach {
                    dashboardItemsMap[it]?.let { item ->
                        DashboardMultiRowItemLTL(Modifier.weight(1f), item, onClick)
                    }
                }
            }

            // Once a first-row item has been measured, the network item is as tall as it, less
            // spacingMedium. For example, a measured 120.dp with spacingMedium of 8.dp gives 112.dp.
            row5.forEach {
                // While height is still 0.dp, the network card keeps its natural height instead of
                // the derived one.
                dashboardItemsMap[it]?.let { item ->
                    DashboardSingleRowItemLTL(
                        Modifier
                            .weight(2f)
                            .then(
                                if (height > 0.dp) Modifier.height(height - ThemeDimens.dimens.spacingMedium)
                                else Modifier
                            ),
                        item,
                        onClick
                    )
                }
            }
        }

        BottomSpacer()
    }
}

/**
 * Tall card: icon, title and description stacked and centred inside a tinted rounded box.
 */
@Composable
fun DashboardMultiRowItemLTL(
    modifier: Modifier = Modifier,
    item: DashboardItem,
    onClick: (itemId: String, itemText: String) -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        // Only card gets constraints here; badge and card both go to NotifierBadge, which places
        // the badge relative to the card.
        val (card, badge) = createRefs()
        DashboardItemCard(
            modifier = Modifier.constrainAs(card) {
                // Linking all four edges to the parent centres the card within whatever size the
                // caller's modifier gives the layout.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            },
            containerColor = item.bgColor,
            onClick = {
                onClick.invoke(item.deeplink, item.event)
            }
        ) {
            // The background comes before the padding, so the tint also covers the padded edge.
            // fillMaxHeight lets the box grow to the row's intrinsic height.
            Box(
                modifier = Modifier
                    .background(item.overlayColor, RoundedCornerShape(ThemeDimens.dimens.spacingMedium))
                    .padding(
                        top = dimensionResource(R.dimen.dp_4),
                        bottom = dimensionResource(R.dimen.dp_4),
                        start = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_4)
                    )
                    .wrapContentSize()
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                // SpaceBetween spreads the spacer, icon and texts apart only when the column is
                // taller than its content; otherwise they sit together.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    HeaderSpacer()

                    // sizeIn only caps the icon at iconMaxSize on each side, and Fit keeps its
                    // aspect ratio within that cap.
                    ResourceImage(
                        item.icon,
                        Modifier.sizeIn(
                            maxHeight = ThemeDimens.dimens.iconMaxSize,
                            maxWidth = ThemeDimens.dimens.iconMaxSize
                        ),
                        contentScale = ContentScale.Fit
                    )

                    ComposeText(
                        textModel = TextModel(
                            text = item.title,
                            typeface = TextStyle.BODY_2,
                            style = FontWeightType.SEMI_BOLD
                        ),
                        textAlign = TextAlign.Center
                    )

                    // Long descriptions are cut with an ellipsis rather than pushing the card
                    // taller without limit.
                    ComposeText(
                        textModel = TextModel(
                            text = item.description,
                            typeface = TextStyle.OVERLINE,
                            color = R.color.grey_4d,
                            overflow = TextOverflow.Ellipsis
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // Emitted after the card, so in Compose it draws above the card.
        NotifierBadge(item.badge, badge, card)
    }
}

/**
 * Wide card: a text column on the left and an icon in a white, shadowed tile on the right.
 */
@Composable
fun DashboardSingleRowItemLTL(
    modifier: Modifier = Modifier,
    item: DashboardItem,
    onClick: (itemId: String, itemText: String) -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        val (card, badge) = createRefs()
        // fillMaxSize lets the card take a height forced by the caller, as the network card does.
        DashboardItemCard(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(card) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                },
            containerColor = item.bgColor,
            onClick = {
                onClick.invoke(item.deeplink, item.event)
            }
        ) {
            Row(
                modifier = Modifier
                    .background(item.overlayColor, RoundedCornerShape(ThemeDimens.dimens.spacingMedium))
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dimens.paddingStart,
                        end = ThemeDimens.dimens.spacingMedium,
                        top = ThemeDimens.dimens.paddingVertical,
                        bottom = ThemeDimens.dimens.paddingVertical
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text only the width the spacer and icon tile leave over, so
                // long text wraps instead of pushing the tile out of the card.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center
                ) {
                    // APPS items get larger title and description styles and an extra spacer
                    // between them. All other types use BODY_1 and CAPTION with no spacer.
                    ComposeText(
                        textModel = TextModel(
                            text = item.title,
                            typeface = if (item.type == DashboardItemType.APPS)
                                TextStyle.SUBTITLE_1 else TextStyle.BODY_1,
                            style = FontWeightType.SEMI_BOLD,
                            color = R.color.black
                        ),
                        textAlign = TextAlign.Start
                    )

                    if (item.type == DashboardItemType.APPS)
                        ContentSpacer()

                    ComposeText(
                        textModel = TextModel(
                            text = item.description,
                            typeface = if (item.type == DashboardItemType.APPS)
                                TextStyle.BODY_2 else TextStyle.CAPTION,
                            style = FontWeightType.REGULAR,
                            color = R.color.grey_4d
                        ),
                        textAlign = TextAlign.Start
                    )
                }
                ContentSpacer(false)

                // Modifier order matters here. The shadow is drawn unclipped around the rounded
                // shape, then content is clipped to the same shape, so the white background that
                // follows has rounded corners. Padding comes last, so the white fills the padded
                // area around the icon.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .shadow(
                            elevation = dimensionResource(R.dimen.dp_16),
                            shape = RoundedCornerShape(ThemeDimens.dimens.spacingLarge),
                            clip = false,
                            spotColor = colorResource(R.color.blue)
                        )
                        .clip(RoundedCornerShape(ThemeDimens.dimens.spacingLarge))
                        .background(colorResource(R.color.white))
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_24)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon always gets a fixed 38.dp by 46.dp box, whatever the item is, and
                    // Fit scales the image inside it without distortion.
                    ResourceImage(
                        item.icon,
                        Modifier.size(height = 46.dp, width = 38.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
        // As in the tall card, the badge is composed last, so it overlays this card.
        NotifierBadge(item.badge, badge, card)
    }
}
