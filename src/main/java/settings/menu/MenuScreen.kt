/*
 * Shows a settings menu as a grid of tappable cards, each with a title and an icon, with a caption
 * under the grid giving the app name, version and environment. MenuScreen reads the items from the
 * view model, builds the caption and routes taps. A rate-us tap sets a saveable flag that shows a
 * bottom sheet. Any other tap goes through a remembered ActionThrottler before reaching the
 * caller. MenuScreenContent picks each card's column span from the window category and item type.
 * It also holds a shared width that the profile card reports after layout, and MenuItem uses that
 * width to cap the rate-us card in mobile landscape.
 */
package settings.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalrozo.beam.dashboard.ui.menu.MenuViewModel
import components.PlainText
import app.config3.AppConfiguration
import app.ui.image.ResourceImage as IconImage
import app.home.model.SettingItem
import app.rating2.RateUsBottomSheet
import res.StringResources
import app.compose.text.ComposeText as StyledText
import text.TextSpec
import text.TextType
import text.TextWeight
import app.resources3.ColorValueResources.blue
import app.resources3.ColorValueResources.grey
import app.resources3.ColorValueResources.white
import app.resources3.ColorValueResources.black
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import window.WindowCategory
import app.ui.components3.WindowCategory.MOBILE_LANDSCAPE
import app.ui.components3.WindowCategory.MOBILE_PORTRAIT
import app.ui.components3.WindowCategory.TABLET_LANDSCAPE
import app.ui.components3.WindowCategory.TABLET_PORTRAIT
import window.WindowSize
import app.ui.components3.WindowSizeUtils

@Composable
fun MenuScreenContent(
    items: List<SettingItem>,
    windowSize: WindowSize,
    appDetails: String,
    onClick: (SettingItem) -> Unit
) {
    // Shared by every MenuItem and written only by the profile card's layout callback. It starts
    // at 0.dp, and MenuItem treats zero as unknown, so the rate-us card uses the theme itemWidth
    // until the profile card has been measured.
    var itemWidth by remember { mutableStateOf(0.dp) }

    Column(
        modifier = Modifier.fillMaxSize()
            .padding(ThemeDimens.dimens.spacing)
    ) {
        // Six is divisible by every span used below, so a span of 6 fills a row, 3 puts two cards
        // in a row and 2 puts three in a row.
        val columns = 6

        // weight(1f) lets the grid take the height the column has left, which keeps the caption
        // below it at the bottom.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(vertical = ThemeDimens.dimens.spacingSmall),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall)
        ) {
            items(
                count = items.size,
                span = { index ->
                    GridItemSpan(
                        when (windowSize.category) {
                            // In portrait, every card spans all six columns, so there is one card
                            // per row.
                            MOBILE_PORTRAIT -> 6

                            TABLET_PORTRAIT -> 6

                            // In mobile landscape, the rate-us card takes a full row and the
                            // others take half. For example, [A, B, RateUs, C] lays out as A|B,
                            // then RateUs, then C alone in the left half.
                            MOBILE_LANDSCAPE -> {
                                val item = items[index]

                                if (item is SettingItem.RateUsItem) {
                                    6
                                } else {
                                    3
                                }
                            }

                            // In tablet landscape, terms, FAQ and rate-us take a third of a row
                            // and the others take half. For example, terms, FAQ and rate-us in a
                            // row fill all six columns. A span-3 card that follows two span-2
                            // cards needs 3 columns but only 2 are left, so the grid moves it to
                            // the next row.
                            TABLET_LANDSCAPE -> {
                                val item = items[index]

                                when (item) {
                                    is SettingItem.TermsItem, is SettingItem.FaqItem, is SettingItem.RateUsItem -> 2

                                    else -> 3
                                }
                            }
                        }
                    )
                }
            ) { index ->

                val item = items[index]
                // Every card gets the current shared width and its setter, but only the profile
                // card calls the setter.
                MenuItem(
                    windowCategory = windowSize.category,
                    isMobileLandscape = WindowSizeUtils.isMobileLandscape(
                        windowSize.category
                    ),
                    item = item,
                    width = itemWidth,
                    onItemWidth = { itemWidth = it },
                    onClick = { onClick(it) })
            }

        }

        // Centres the caption below the grid, outside the scrolling area.
        Column(
            modifier = Modifier
                .padding(top = ThemeDimens.dimens.spacing)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StyledText(
                TextSpec(appDetails, TextType.CAPTION, TextWeight.MEDIUM, grey),
                Modifier
            )
        }
    }
}

/**
 * Mobile categories get a 40×55 dp frame with a spacing-sized image, and tablet categories get a
 * 60×80 dp frame with a spacingLarge image. The frame stays the same for a category, whatever the
 * icon.
 */
@Composable
fun MenuIcon(windowCategory: WindowCategory, icon: Int) {
    when (windowCategory) {
        MOBILE_PORTRAIT, MOBILE_LANDSCAPE -> {
            Box(
                modifier = Modifier
                    .size(width = 40.dp, height = 55.dp)
                    .shadow(4.dp, RoundedCornerShape(10.dp), spotColor = colorResource(blue))
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(white)),
                contentAlignment = Alignment.Center
            ) {
                IconImage(icon, Modifier.size(ThemeDimens.dimens.spacing))
            }
        }

        TABLET_PORTRAIT, TABLET_LANDSCAPE -> {
            Box(
                modifier = Modifier
                    .size(width = 60.dp, height = 80.dp)
                    .shadow(4.dp, RoundedCornerShape(12.dp), spotColor = colorResource(blue))
                    .clip(RoundedCornerShape(15.dp))
                    .background(colorResource(white)),
                contentAlignment = Alignment.Center
            ) {
                IconImage(icon, Modifier.size(ThemeDimens.dimens.spacingLarge))
            }
        }
    }
}

@Composable
fun MenuItem(
    windowCategory: WindowCategory,
    isMobileLandscape: Boolean,
    item: SettingItem,
    width: Dp? = null,
    onItemWidth: (Dp) -> Unit,
    onClick: (SettingItem) -> Unit
) {
    // Needed to turn the measured pixel width into Dp inside the layout callback.
    val density = LocalDensity.current

    // Shadow comes before clip so it is drawn outside the rounded shape. Clickable comes after
    // clip and before padding, so the ripple follows the corners and the padded area is tappable.
    // In mobile landscape, RateUs is capped at the measured profile width, or at the itemWidth
    // dimension when width is null or zero. Every other case fills the cell.
    val itemModifier = Modifier
        .shadow(
            elevation = ThemeDimens.dimens.spacingSmall,
            shape = RoundedCornerShape(ThemeDimens.dimens.cornerRadius),
            ambientColor = colorResource(blue),
            spotColor = colorResource(blue)
        )
        .clip(RoundedCornerShape(ThemeDimens.dimens.cornerRadius))
        .background(colorResource(white))
        .clickable { onClick(item) }
        .padding(
            horizontal = ThemeDimens.dimens.spacing,
            vertical = if (WindowSizeUtils.isTablet(windowCategory)) 8.dp else 6.dp
        )
        .then(
            if (!isMobileLandscape || item !is SettingItem.RateUsItem) Modifier.fillMaxWidth()
            else Modifier
                .widthIn(max = width?.takeIf { it > 0.dp } ?: ThemeDimens.dimens.itemWidth)
                .fillMaxWidth()
        )

    // The outer box fills the grid cell and centres the row, so a rate-us card capped narrower
    // than the cell sits in the middle.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = itemModifier
                .onGloballyPositioned {
                    // The callback runs after each layout pass, but writing an equal Dp to the
                    // mutableStateOf does not start a new recomposition. If the list holds more
                    // than one profile item, each one overwrites the shared width.
                    if (item is SettingItem.ProfileItem)
                        onItemWidth(with(density) {
                            it.size.width.toDp()
                        })
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With SpaceBetween, the title sits at the start and the icon at the end of the card.
            PlainText(
                text = item.title,
                color = colorResource(black)
            )

            MenuIcon(windowCategory, item.icon)
        }
    }
}

@Composable
fun MenuScreen(
    model: MenuViewModel = hiltViewModel(),
    windowSize: WindowSize,
    applicationConfiguration: AppConfiguration,
    onClick: (SettingItem) -> Unit
) {
    // remember keeps one throttler across recompositions, so its timing state carries from one tap
    // to the next.
    val throttler = remember {
        ActionThrottler()
    }
    // rememberSaveable keeps the sheet open across configuration changes such as rotation.
    var showRateUs by rememberSaveable { mutableStateOf(false) }

    val menuItems = model.menuItemsState

    // The caption has the form "<app name> <version> - (<environment>)".
    val appDetails = "${stringResource(StringResources.app_name)} ${applicationConfiguration.applicationInfo.version} - (${applicationConfiguration.environment})"

    MenuScreenContent(
        items = menuItems,
        windowSize = windowSize,
        appDetails = appDetails,
        onClick = {
            if (it is SettingItem.RateUsItem) {
                // The rate-us tap skips the throttler and never reaches the caller's onClick. The
                // screen handles it itself by showing the sheet.
                showRateUs = true
            } else {
                // Every other item reaches the caller only through runIfIntervalElapsed, which
                // limits rapid repeated taps.
                throttler.runIfIntervalElapsed {
                    onClick(it)
                }
            }

        },
    )

    // The sheet stays composed while the flag is true, and its dismiss callback clears the flag.
    if (showRateUs) {
        RateUsBottomSheet(
            windowSize,
            dismiss = {
                showRateUs = false
            }
        )
    }
}
