package app.tutorial2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.image.ResourceImage
import kotlinx.coroutines.delay
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.theme2.ThemeDimens
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import typography.StyledTextData
import typography.TextType
import app.ui.components3.Orientation
import app.ui.components3.VerticalSpacer
import window.WindowCategory
import window.WindowSize
import app.ui.components3.WindowType
import app.ui.components3.isLandscape
import app.ui.components3.isPortrait
import app.ui.components3.isTabletLayout as isTablet

/**
 * A landscape tutorial page layout.
 *
 * Displays an image and animated text side by side.
 * Animations are triggered when the page becomes active.
 *
 * @param modifier Modifier applied to the page layout.
 * @param windowCategory The current window category for responsive adjustments.
 * @param data The tutorial data containing content.
 * @param index The index of this page in the pager.
 * @param currentPage The current active page index.
 */
@Composable
private fun PageItemLandscape(
    modifier:Modifier = Modifier,
    windowCategory: WindowCategory,
    data: TutorialData,
    index:Int, currentPage:Int,
){
    // State flag used to control animation visibility
    // Becomes true when this page becomes active
    val startAnimations = remember{ mutableStateOf(false) }

    // Trigger entrance animations after a short delay
    // when this page becomes the active page
    LaunchedEffect(index,currentPage){
        // The effect restarts whenever index or currentPage changes, which cancels a pending
        // delay, so a page swiped away within 500 ms never starts its animation.
        if(index != currentPage){
            // Reset animation when page is not active
            startAnimations.value = false
        }
        else{
            // Delay a bit before triggering entrance animation
            delay(500)
            // Set only after the delay completes while this page is still current. Leaving the
            // page resets the flag, so the entrance plays again on each return.
            startAnimations.value = true
        }
    }

    Column(
        modifier = modifier.fillMaxSize()
            .padding(top= ThemeDimens.getDimens().spacingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // weight(1f) gives this row all the column height left after the bottom curve. Inside it,
        // weights 0.4 and 0.6 split the width left after the 16 dp gap. For example, 816 dp leaves
        // 800 dp: 320 dp for the image and 480 dp for the text.
        Row(
            modifier = Modifier.padding(horizontal = ThemeDimens.getDimens().pageHorizontalPadding)
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // Image animation block
            AnimatedVisibility(
                visible  = startAnimations.value,
                modifier = Modifier.weight(0.4f),
                enter = slideInHorizontally() + fadeIn(),
            ){
                // With no offset given, the image slides in from half its width to the left. The
                // text block starts its full width plus 200 px to the right, so a 300 px block
                // starts 500 px away.
                ResourceImage(
                    imageRes = data.imageId,
                    modifier = Modifier.fillMaxWidth(0.8f).size(ThemeDimens.getDimens().tutorialImageSize)
                )
            }

            // Text animation block
            AnimatedVisibility(
                visible = startAnimations.value,
                modifier = Modifier.weight(0.6f),
                enter = slideInHorizontally(
                    initialOffsetX = { it + 200 }
                ) + fadeIn(),
            ){
                Column(
                    modifier = Modifier.weight(0.7f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    StyledText(
                        StyledTextData(
                            data.title,
                            if (windowCategory.isTablet()) TextType.H5 else TextType.H6,
                            FontWeightType.BOLD,
                            ColorValueResources.black
                        ),
                        Modifier.align(Alignment.CenterHorizontally),
                        TextAlign.Center
                    )
                    VerticalSpacer()
                    StyledText(
                        StyledTextData(
                            data.description,
                            if (windowCategory.isTablet()) TextType.SUBTITLE_1 else TextType.BODY_2,
                            FontWeightType.MEDIUM,
                            ColorValueResources.custom_grey
                        ),
                        Modifier.align(Alignment.CenterHorizontally),
                        TextAlign.Center
                    )
                }

            }
        }
        // The offset shifts drawing 5 dp past the end edge without changing the measured width, so
        // the curve overhangs the page border.
        ResourceImage(
            imageRes = data.bottomCurveImageId,
            modifier = Modifier.width(ThemeDimens.getDimens().curveImageWidth)
                .align(Alignment.End)
                .offset(x = 5.dp)
        )
    }
}

/**
 * A portrait tutorial page layout.
 *
 * Displays decorative curve images and stacked content vertically.
 *
 * @param windowCategory The current window category.
 * @param modifier Modifier applied to the page layout.
 * @param data The tutorial data containing content.
 */
@Composable
private fun PageItemPortrait(
    windowCategory: WindowCategory,
    modifier:Modifier = Modifier,
    data: TutorialData,
){
    // The portrait layout has no entrance animation, so its content is visible as soon as it is
    // composed.
    Column(
        modifier = modifier.fillMaxSize()
    ){
        // Mirrors the bottom curve: the image is drawn 5 dp past the start edge while its measured
        // width is unchanged.
        ResourceImage(
            imageRes = data.topCurveImageId,
            modifier = Modifier.width(ThemeDimens.getDimens().curveImageWidth).offset(x = (-5).dp)
        )
        // Flexible space above the text
        Box(modifier = Modifier.weight(0.2f)){}
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            StyledText(
                StyledTextData(
                    data.title,
                    if (windowCategory.isTablet()) TextType.H5 else TextType.H6,
                    FontWeightType.SEMI_BOLD,
                    ColorValueResources.black
                ),
                Modifier.align(Alignment.CenterHorizontally),
                TextAlign.Center
            )
            VerticalSpacer()
            StyledText(
                StyledTextData(
                    data.description,
                    if (windowCategory.isTablet()) TextType.SUBTITLE_1 else TextType.BODY_2,
                    FontWeightType.MEDIUM,
                    ColorValueResources.custom_grey
                ),
                Modifier.fillMaxWidth(if (windowCategory.isTablet()) 0.8f else 1.0f)
                    .align(Alignment.CenterHorizontally),
                TextAlign.Center
            )
        }
        // This weight and the 0.2f on the spacer above share the leftover height in a 1 : 0.2
        // ratio. About 83% goes to the image area and 17% to the space above the text.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)){
            ResourceImage(
                imageRes = data.imageId,
                modifier = Modifier.fillMaxWidth(0.8f)
                    .align(Alignment.Center)
                    .widthIn(max = ThemeDimens.getDimens().imageMaxWidth),
                contentScale = ContentScale.FillWidth
            )
        }
        ResourceImage(
            imageRes = data.bottomCurveImageId,
            modifier = Modifier.width(ThemeDimens.getDimens().curveImageWidth)
                .align(Alignment.End)
                .offset(x = 5.dp)
        )
    }
}


/**
 * Main tutorial pager supporting adaptive layouts.
 *
 * Chooses between portrait and landscape layouts based on
 * window size, width category, and orientation.
 *
 * Also displays page indicators, a finish button on the last page
 * and a skip button.
 *
 * @param modifier Modifier applied to the pager.
 * @param pages List of tutorial pages to display.
 * @param windowSize Current window configuration information.
 * @param onFinish Callback triggered when tutorial is completed or skipped.
 */
@Composable
fun TutorialPager(
    modifier: Modifier = Modifier,
    pages: List<TutorialData>,
    windowSize : WindowSize,
    onFinish : ()-> Unit
){
    // Children draw in order, so the bottom bar and the skip button sit above the pager and
    // receive touches first.
    Box(modifier = modifier){
        // Pager state managing page scrolling
        val pagerState = rememberPagerState(
            pageCount = { pages.size }
        )

        // Track whether user reached the last page
        val isLastPage by remember(pagerState.currentPage){
            // Keyed on currentPage so the derived value is rebuilt when the page changes. With an
            // empty list lastIndex is -1, so this stays false.
            derivedStateOf { pagerState.currentPage == pages.lastIndex }
        }

        // Horizontal pager used for swiping between tutorial pages
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) {
                // The pager may compose neighbouring pages. Each one compares its own pageIndex
                // with currentPage, so only the current one shows its content.
                pageIndex->

            when(windowSize.width){
                // Compact and Medium widths follow orientation. Expanded always uses the landscape
                // layout, even in portrait. Only the landscape layout gets index and currentPage,
                // so only it animates.
                WindowType.Compact,WindowType.Medium->
                {
                    if(windowSize.orientation == Orientation.Portrait){
                        PageItemPortrait(
                            windowCategory = windowSize.category,
                            data = pages[pageIndex]
                        )
                    }
                    else{
                        PageItemLandscape(
                            windowCategory = windowSize.category,
                            data = pages[pageIndex],
                            index = pageIndex,
                            currentPage = pagerState.currentPage
                        )
                    }
                }
                WindowType.Expanded->{
                    PageItemLandscape(
                        windowCategory = windowSize.category,
                        data = pages[pageIndex],
                        index = pageIndex,
                        currentPage = pagerState.currentPage
                    )
                }
            }
        }
        // Different vertical spacing depending on device layout
        val vs = when (windowSize.category) {
            // This when is an expression with no else branch, so every WindowCategory value must
            // be listed here for it to compile.
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> ThemeDimens.getDimens().spacingLarge
            WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> ThemeDimens.getDimens().spacingSmall
        }

        // Bottom navigation area (page indicator + finish button)
        Box(
            modifier = Modifier.padding(bottom = vs).fillMaxWidth()
                .height(ThemeDimens.getDimens().bottomBarHeight)
                .align(Alignment.BottomCenter)
        ){
            // Page indicator dots
            Row(
                modifier = Modifier.wrapContentHeight().fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = ThemeDimens.getDimens().indicatorSize),
                horizontalArrangement = Arrangement.Center
            ){
                // Render page indicator dots
                repeat(pagerState.pageCount){
                    index->
                    val colorValue =
                        if(pagerState.currentPage == index) ColorValueResources.blue
                        else ColorValueResources.pelorus
                    // Padding comes before clip and size, so each dot is an indicatorSize circle
                    // with a 2 dp transparent gap on every side.
                    Box(modifier = Modifier.padding(2.dp)
                        .clip(CircleShape)
                        .background(color = colorResource(colorValue))
                        .size(ThemeDimens.getDimens().indicatorSize))
                }
            }
            // Finish button, shown only on the last page
            AnimatedVisibility(
                visible = isLastPage,
                modifier = (if (windowSize.category.isLandscape()) Modifier.padding(end = 100.dp) else Modifier)
                    .align(Alignment.CenterEnd)
                    .padding(end = ThemeDimens.getDimens().spacingMedium),
                enter = slideInHorizontally(),
                exit = slideOutHorizontally()
            ){
                // In landscape categories the button sits 100 dp plus spacingMedium from the end
                // edge. In portrait it sits spacingMedium from the end edge.
                IconButton(onClick = onFinish) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = null
                    )
                }
            }
        }

        // These paddings follow the orientation rather than the window category, so an Expanded
        // portrait window uses the portrait values while its page uses the landscape layout.
        val skipEndPadding =
            if (windowSize.orientation.isPortrait()) ThemeDimens.getDimens().spacingSmall
            else ThemeDimens.getDimens().pageHorizontalPadding
        val skipTopPadding =
            if (windowSize.orientation.isPortrait()) ThemeDimens.getDimens().skipButtonTopPadding
            else ThemeDimens.getDimens().spacingSmall

        // Skip button (triggers onFinish callback)
        TextActionButton(
            modifier = Modifier.padding(top = skipTopPadding, end = skipEndPadding)
                .align(Alignment.TopEnd),
            text = stringResource(StringResourceIds.skip),
            onClick = onFinish
        )
    }
}
