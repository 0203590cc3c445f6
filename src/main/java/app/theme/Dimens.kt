package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's size table, one per window size class (CompactDimensions, ExpandedDimensions, StandardDimensions,
 * MediumDimensions, CustomDimensionProvider): 57 dp sizes, then 12 sp text sizes, by position. The other names the
 * screens read stand below the constructor, each on the table size its name calls for.
 */
@Immutable
data class Dimens(
    val cardElevation: Dp,
    val size6: Dp,
    val paddingExtraSmall: Dp,
    val paddingSmall: Dp,
    val cornerRadius: Dp,
    val size14: Dp,
    val paddingMedium: Dp,
    val radiusLarge: Dp,
    val addIconSizeMobile: Dp,
    val size22: Dp,
    @get:JvmName("getIconSize") val iconSize: Dp,
    val size26: Dp,
    val size28: Dp,
    val addIconSizeTablet: Dp,
    val paddingExtraLarge: Dp,
    val size34: Dp,
    val iconSizeLarge: Dp,
    val size38: Dp,
    val size40: Dp,
    val smallImageSize: Dp,
    val size44: Dp,
    val size46: Dp,
    val iconButtonSize: Dp,
    val size50: Dp,
    val size52: Dp,
    val avatarSizeMobile: Dp,
    val itemHeight: Dp,
    val size57: Dp = 57.dp,
    val size58: Dp,
    val size60: Dp,
    val imageSize: Dp,
    val size68: Dp,
    val size70: Dp,
    val buttonSizeLarge: Dp,
    val size74: Dp,
    val size76: Dp,
    val size78: Dp,
    val gradientHeight: Dp,
    val largeImageSize: Dp = 96.dp,
    val size110: Dp = 110.dp,
    val buttonMinWidth: Dp,
    val cardSize: Dp,
    val size170: Dp = 170.dp,
    val previewHeight: Dp,
    val size250: Dp,
    val size270: Dp,
    val size300: Dp,
    val fieldMaxWidth: Dp,
    val size500: Dp,
    val maxContentWidth: Dp,
    val wideMaxWidth: Dp,
    @get:JvmName("getPadding") val padding: Dp,
    val spacingExtraSmall: Dp,
    @get:JvmName("getSpacingSmall") val spacingSmall: Dp,
    @get:JvmName("getSpacingMedium") val spacingMedium: Dp,
    @get:JvmName("getSpacingLarge") val spacingLarge: Dp,
    val spacingExtraLarge: Dp,
    val overline: TextUnit = 12.sp,
    val caption: TextUnit = 13.sp,
    val body: TextUnit = 14.sp,
    val subtitle2: TextUnit = 16.sp,
    val text: TextUnit = 18.sp,
    val subtitle1: TextUnit = 20.sp,
    val h6: TextUnit = 22.sp,
    val h5: TextUnit = 24.sp,
    val h4: TextUnit = 26.sp,
    val h3: TextUnit = 28.sp,
    val h2: TextUnit = 32.sp,
    val h1: TextUnit = 36.sp,
) {
    val actionIconSize: Dp get() = iconSize
    val allMediaItemHeight: Dp get() = itemHeight
    val animationHeight: Dp get() = previewHeight
    val animationMaxHeight: Dp get() = previewHeight
    val animationMinHeight: Dp get() = previewHeight
    val animationMinWidth: Dp get() = buttonMinWidth
    val animationSize: Dp get() = previewHeight
    val animationWidth: Dp get() = previewHeight
    val appBarHeight: Dp get() = itemHeight
    val appbarIconSize: Dp get() = iconSize
    val appIconSize: Dp get() = iconSize
    val avatarPadding: Dp get() = paddingMedium
    val avatarSize: Dp get() = imageSize
    val avatarSizeTablet: Dp get() = gradientHeight
    val backgroundColor: Dp get() = paddingMedium
    val backIconSize: Dp get() = iconSize
    val badgeMinHeight: Dp get() = cornerRadius
    val badgeMinWidth: Dp get() = cornerRadius
    val bestForIconSize: Dp get() = iconSize
    val borderColor: Dp get() = cardElevation
    val borderWidth: Dp get() = cardElevation
    val borderWidthMobile: Dp get() = cardElevation
    val borderWidthTablet: Dp get() = cardElevation
    val bottomBarHeight: Dp get() = itemHeight
    val bottomBarPadding: Dp get() = paddingMedium
    val bottomContentPadding: Dp get() = paddingMedium
    val bottomIndicatorHeight: Dp get() = paddingExtraSmall
    val bottomPadding: Dp get() = paddingMedium
    val bottomSpacerHeight: Dp get() = itemHeight
    val bottomSpacing: Dp get() = paddingMedium
    val buttonAreaPadding: Dp get() = paddingMedium
    val buttonBottomPadding: Dp get() = paddingMedium
    val buttonCornerRadius: Dp get() = cornerRadius
    val buttonHeight: Dp get() = itemHeight
    val buttonHeightLarge: Dp get() = gradientHeight
    val buttonHorizontalPadding: Dp get() = paddingMedium
    val buttonHorizontalPaddingLarge: Dp get() = iconSize
    val buttonIconSize: Dp get() = iconSize
    val buttonMaxWidth: Dp get() = fieldMaxWidth
    val buttonMinHeight: Dp get() = itemHeight
    val buttonPadding: Dp get() = paddingMedium
    val buttonPaddingHorizontal: Dp get() = paddingMedium
    val buttonPaddingVertical: Dp get() = paddingMedium
    val buttonRowPadding: Dp get() = paddingMedium
    val buttonSize: Dp get() = iconButtonSize
    val buttonSizeLimit: Dp get() = iconButtonSize
    val buttonsMaxWidth: Dp get() = fieldMaxWidth
    val buttonSpacing: Dp get() = paddingMedium
    val buttonsPadding: Dp get() = paddingMedium
    val buttonsSpacing: Dp get() = paddingMedium
    val buttonVerticalPadding: Dp get() = paddingMedium
    val buttonWidthLarge: Dp get() = iconSize
    val cameraIconSize: Dp get() = iconSize
    val capabilityIconSize: Dp get() = iconSize
    val capabilityItemHeight: Dp get() = gradientHeight
    val capabilityRowSpacing: Dp get() = paddingMedium
    val cardContentPadding: Dp get() = paddingMedium
    val cardContentSpacing: Dp get() = paddingMedium
    val cardCorner: Dp get() = cornerRadius
    val cardCornerRadius: Dp get() = cornerRadius
    val cardHeight: Dp get() = gradientHeight
    val cardIconSize: Dp get() = iconSize
    val cardMaxWidth: Dp get() = fieldMaxWidth
    val cardPadding: Dp get() = paddingMedium
    val cardPaddingHorizontal: Dp get() = paddingMedium
    val cardPaddingVertical: Dp get() = paddingMedium
    val cardRadius: Dp get() = cornerRadius
    val cardSpacing: Dp get() = paddingMedium
    val cardVerticalPadding: Dp get() = paddingMedium
    val charHeight: Dp get() = itemHeight
    val checkboxIconSize: Dp get() = iconSize
    val checkboxSize: Dp get() = iconSize
    val checkboxWidth: Dp get() = iconSize
    val checkIconSize: Dp get() = iconSize
    val checkIconSizeLarge: Dp get() = iconSizeLarge
    val checkIconSizeSmall: Dp get() = paddingMedium
    val closeIconSize: Dp get() = iconSize
    val columnMinWidth: Dp get() = buttonMinWidth
    val columnSpacing: Dp get() = paddingMedium
    val compactIconSize: Dp get() = paddingMedium
    val compactItemHeight: Dp get() = iconSizeLarge
    val compactListSpacing: Dp get() = paddingSmall
    val compactMaxContentWidth: Dp get() = fieldMaxWidth
    val compactSpacing: Dp get() = paddingSmall
    val compactThumbnailPadding: Dp get() = paddingSmall
    val componentMaxWidth: Dp get() = fieldMaxWidth
    val contentBottomPadding: Dp get() = paddingMedium
    val contentMaxWidth: Dp get() = maxContentWidth
    val contentPadding: Dp get() = paddingMedium
    val contentPaddingHorizontal: Dp get() = paddingMedium
    val contentPaddingStart: Dp get() = paddingMedium
    val contentPaddingVertical: Dp get() = paddingMedium
    val contentSpacing: Dp get() = paddingMedium
    val contentStartPadding: Dp get() = paddingMedium
    val contentTopPadding: Dp get() = paddingMedium
    val contentVerticalPadding: Dp get() = paddingMedium
    val controlHeight: Dp get() = itemHeight
    val curveImageWidth: Dp get() = previewHeight
    val defaultImageSize: Dp get() = imageSize
    val defaultSpacing: Dp get() = paddingMedium
    val defaultVerticalPadding: Dp get() = paddingMedium
    val deleteIconPadding: Dp get() = paddingMedium
    val deleteIconSize: Dp get() = iconSize
    val detailSpacing: Dp get() = paddingMedium
    val dialogTopPadding: Dp get() = paddingMedium
    val dialogMinHeight: Dp get() = size110
    val dotSize: Dp get() = cornerRadius
    val edgePadding: Dp get() = paddingMedium
    val editIconSize: Dp get() = iconSize
    val elevation: Dp get() = cardElevation
    val elevationSmall: Dp get() = cardElevation
    val endPadding: Dp get() = paddingMedium
    val errorIconSize: Dp get() = iconSize
    val extraHuge: Dp get() = iconButtonSize
    val extraSmall: Dp get() = spacingExtraSmall
    val extraSmallSpacing: Dp get() = spacingExtraSmall
    val failedIconHeight: Dp get() = iconSize
    val folderIconSize: Dp get() = iconSize
    val folderItemHeight: Dp get() = itemHeight
    val footerHeight: Dp get() = itemHeight
    val gap: Dp get() = spacingMedium
    val gapExtraLarge: Dp get() = spacingExtraLarge
    val gapLarge: Dp get() = spacingLarge
    val gapMedium: Dp get() = spacingMedium
    val gapTiny: Dp get() = spacingExtraSmall
    val gaugeSize: Dp get() = previewHeight
    val gridBottomPadding: Dp get() = paddingMedium
    val gridCellMinSize: Dp get() = buttonMinWidth
    val gridHorizontalPadding: Dp get() = paddingMedium
    val gridPadding: Dp get() = paddingMedium
    val gridPaddingBottom: Dp get() = paddingMedium
    val gridSpacing: Dp get() = paddingMedium
    val headerHeight: Dp get() = itemHeight
    val headerIconSize: Dp get() = iconSize
    val headerPadding: Dp get() = paddingMedium
    val headerSpacing: Dp get() = paddingMedium
    val headerStartPadding: Dp get() = paddingMedium
    val horizontal: Dp get() = paddingMedium
    val horizontalMargin: Dp get() = paddingMedium
    val horizontalPadding: Dp get() = paddingMedium
    val horizontalSpacing: Dp get() = paddingMedium
    val iconBoxCornerRadius: Dp get() = cornerRadius
    val iconButtonPadding: Dp get() = paddingMedium
    val iconContainerSize: Dp get() = iconButtonSize
    val iconCornerRadius: Dp get() = cornerRadius
    /** The inset an icon button draws around its icon, which screen padding leaves out. */
    val iconExtraSpace: Dp get() = paddingExtraSmall
    @get:JvmName("getIconDimension") val iconDimension: Dp get() = iconSize
    val iconHeight: Dp get() = iconSize
    val iconMaxSize: Dp get() = iconSize
    val iconPadding: Dp get() = paddingMedium
    val iconPaddingHorizontal: Dp get() = paddingMedium
    val iconPaddingVertical: Dp get() = paddingMedium
    val iconSizeError: Dp get() = iconSize
    val iconSizeMd: Dp get() = iconSize
    val iconSizeMedium: Dp get() = iconSize
    val iconSizeSm: Dp get() = paddingMedium
    val iconSizeSmall: Dp get() = paddingMedium
    val iconSpacing: Dp get() = paddingMedium
    val iconWidth: Dp get() = iconSize
    val iconWidthCompact: Dp get() = paddingMedium
    val illustrationSize: Dp get() = previewHeight
    val imageMaxSize: Dp get() = imageSize
    val imageMaxWidth: Dp get() = fieldMaxWidth
    val indicatorEndPadding: Dp get() = paddingMedium
    val indicatorPadding: Dp get() = paddingMedium
    val indicatorSize: Dp get() = iconButtonSize
    val infoBottomPadding: Dp get() = paddingMedium
    val infoIconSize: Dp get() = iconSize
    val informationHeight: Dp get() = gradientHeight
    val informationHeightLarge: Dp get() = buttonMinWidth
    val informationMaxWidth: Dp get() = fieldMaxWidth
    val infoSpacing: Dp get() = paddingMedium
    val innerPadding: Dp get() = paddingMedium
    val inputMaxWidth: Dp get() = fieldMaxWidth
    val insetLarge: Dp get() = iconSize
    val insetSmall: Dp get() = paddingSmall
    val itemButtonHorizontalPadding: Dp get() = paddingMedium
    val itemButtonMinWidth: Dp get() = buttonMinWidth
    val itemButtonVerticalPadding: Dp get() = paddingMedium
    val itemHorizontalPadding: Dp get() = paddingMedium
    val itemIconSize: Dp get() = iconSize
    val itemInset: Dp get() = paddingMedium
    val itemMaxHeight: Dp get() = buttonMinWidth
    val itemMinHeight: Dp get() = itemHeight
    val itemMinSize: Dp get() = buttonMinWidth
    val itemMinWidth: Dp get() = buttonMinWidth
    val itemPadding: Dp get() = paddingMedium
    val itemPaddingHorizontal: Dp get() = paddingMedium
    val itemPaddingVertical: Dp get() = paddingMedium
    val itemSize: Dp get() = buttonMinWidth
    val itemSpacing: Dp get() = paddingMedium
    val itemWidth: Dp get() = buttonMinWidth
    val labelSpacing: Dp get() = paddingMedium
    val landscapeAvatarSize: Dp get() = imageSize
    val landscapeButtonMaxWidth: Dp get() = fieldMaxWidth
    val landscapeEndPadding: Dp get() = paddingMedium
    val landscapeTopPadding: Dp get() = paddingSmall
    val large: Dp get() = spacingLarge
    val largePadding: Dp get() = spacingLarge
    val largeSpace: Dp get() = spacingLarge
    val largeSpacing: Dp get() = spacingLarge
    val leadingIconSize: Dp get() = iconSize
    val letterIndexTopPadding: Dp get() = paddingMedium
    val letterIndexWidth: Dp get() = iconSize
    val listBottomPadding: Dp get() = paddingMedium
    val listSpacing: Dp get() = paddingMedium
    val listTopPadding: Dp get() = paddingMedium
    val loaderSize: Dp get() = iconButtonSize
    val loadingIndicatorSize: Dp get() = iconButtonSize
    val m: Dp get() = paddingMedium
    val maxTextWidth: Dp get() = fieldMaxWidth
    val medium: Dp get() = spacingMedium
    val mediumPadding: Dp get() = spacingMedium
    val mediumSpace: Dp get() = spacingMedium
    val mediumSpacing: Dp get() = spacingMedium
    val menuButtonSize: Dp get() = iconButtonSize
    val menuIconHeight: Dp get() = iconSize
    val menuItemMinWidth: Dp get() = buttonMinWidth
    val menuPadding: Dp get() = paddingMedium
    val minCardSize: Dp get() = cardSize
    val minColumnWidth: Dp get() = buttonMinWidth
    val minHeight: Dp get() = itemHeight
    val navBarHorizontalPadding: Dp get() = paddingMedium
    val navBarItemSpacing: Dp get() = paddingMedium
    val normal: Dp get() = spacingMedium
    val optionButtonSize: Dp get() = iconButtonSize
    val optionIconHeight: Dp get() = iconSize
    val optionMenuSize: Dp get() = iconButtonSize
    val optionsMaxWidth: Dp get() = fieldMaxWidth
    val overlayHeight: Dp get() = gradientHeight
    val paddingBottom: Dp get() = paddingMedium
    val paddingButtonHorizontal: Dp get() = paddingMedium
    val paddingButtonVertical: Dp get() = paddingMedium
    val paddingEnd: Dp get() = paddingMedium
    val paddingHorizontal: Dp get() = paddingMedium
    val paddingLarge: Dp get() = iconSize
    val paddingRegular: Dp get() = paddingMedium
    val paddingStart: Dp get() = paddingMedium
    val paddingTiny: Dp get() = cardElevation
    val paddingVertical: Dp get() = paddingMedium
    val paddingXLarge: Dp get() = iconSize
    val pageHorizontalPadding: Dp get() = paddingMedium
    val paneSpacing: Dp get() = paddingMedium
    val pathSpacing: Dp get() = paddingMedium
    val pinItemHeight: Dp get() = itemHeight
    val pinItemWidth: Dp get() = buttonMinWidth
    val placeholderSize: Dp get() = imageSize
    val playIconHeight: Dp get() = iconSize
    val playIconSize: Dp get() = iconSize
    val portraitImageSize: Dp get() = imageSize
    val progressBarHeight: Dp get() = paddingExtraSmall
    val progressBarHorizontalPadding: Dp get() = paddingMedium
    val progressBarPadding: Dp get() = paddingMedium
    val progressBarSize: Dp get() = iconButtonSize
    val progressIndicatorSize: Dp get() = iconButtonSize
    val progressMaxHeight: Dp get() = previewHeight
    val progressOffset: Dp get() = cardElevation
    val progressSize: Dp get() = iconButtonSize
    val radiusMedium: Dp get() = cornerRadius
    val regularIconSize: Dp get() = iconSize
    val regularSpacing: Dp get() = spacingMedium
    val roundButtonHorizontalPadding: Dp get() = paddingMedium
    val roundButtonVerticalPadding: Dp get() = paddingMedium
    val recommendationMinHeight: Dp get() = gradientHeight
    val rowHeight: Dp get() = itemHeight
    val rowMinHeight: Dp get() = itemHeight
    val rowSpacing: Dp get() = paddingMedium
    val s: Dp get() = paddingSmall
    val screenHorizontalPadding: Dp get() = paddingMedium
    val screenPadding: Dp get() = paddingMedium
    val screenPaddingHorizontal: Dp get() = paddingMedium
    val screenStartPadding: Dp get() = paddingMedium
    val searchCornerRadius: Dp get() = cornerRadius
    val searchHeight: Dp get() = itemHeight
    val searchIconSize: Dp get() = iconSize
    val searchSpacing: Dp get() = paddingMedium
    val searchStartPadding: Dp get() = paddingMedium
    val sectionPadding: Dp get() = paddingMedium
    val sectionSpacing: Dp get() = paddingMedium
    val selectBoxWidth: Dp get() = iconSize
    val selectedInset: Dp get() = paddingMedium
    val selectedPaddingCompact: Dp get() = paddingSmall
    val selectionBadgeSize: Dp get() = cornerRadius
    val selectionBarHeight: Dp get() = itemHeight
    val selectionBarPadding: Dp get() = paddingMedium
    val selectionPadding: Dp get() = paddingMedium
    val selectionPaddingCompact: Dp get() = paddingSmall
    val selectionPaddingLarge: Dp get() = iconSize
    val selectionPaddingSmall: Dp get() = paddingSmall
    val selectionTickSize: Dp get() = cornerRadius
    val sheetPadding: Dp get() = paddingMedium
    val sheetTopPadding: Dp get() = paddingMedium
    val sideContentMaxWidth: Dp get() = maxContentWidth
    val sidePanelSpacing: Dp get() = paddingMedium
    val singleItemIconSize: Dp get() = iconSize
    val singleItemTopPadding: Dp get() = paddingMedium
    val sizeLarge: Dp get() = iconSize
    val sizeMedium: Dp get() = paddingMedium
    val sizeSmall: Dp get() = paddingSmall
    val skipButtonTopPadding: Dp get() = paddingMedium
    val small: Dp get() = spacingSmall
    val smallIconSize: Dp get() = paddingMedium
    val smallSize: Dp get() = spacingSmall
    val smallPadding: Dp get() = spacingSmall
    val smallSpacing: Dp get() = spacingSmall
    val smallThumbnailPadding: Dp get() = spacingSmall
    val sortingTextHorizontalPadding: Dp get() = paddingMedium
    val space: Dp get() = spacingMedium
    val spaceExtraSmall: Dp get() = spacingExtraSmall
    val spaceLarge: Dp get() = spacingLarge
    val spaceMedium: Dp get() = spacingMedium
    val spaceRegular: Dp get() = spacingMedium
    val spacerWidth: Dp get() = iconSize
    val spacerWidthSmall: Dp get() = paddingMedium
    val spaceSmall: Dp get() = spacingSmall
    val spacing: Dp get() = spacingMedium
    val spacingClassic: Dp get() = spacingMedium
    val spacingCompact: Dp get() = spacingSmall
    val spacingDefault: Dp get() = spacingMedium
    val spacingL: Dp get() = spacingLarge
    val spacingLg: Dp get() = spacingLarge
    val spacingM: Dp get() = spacingMedium
    val spacingMd: Dp get() = spacingMedium
    val spacingNormal: Dp get() = spacingMedium
    val spacingRegular: Dp get() = spacingMedium
    val spacingS: Dp get() = spacingSmall
    val spacingSm: Dp get() = spacingSmall
    val spacingTiny: Dp get() = spacingExtraSmall
    val spacingXl: Dp get() = spacingExtraLarge
    val spacingXLarge: Dp get() = spacingLarge
    val spacingXs: Dp get() = spacingExtraSmall
    val spacingXSmall: Dp get() = spacingSmall
    val spacingXxl: Dp get() = spacingExtraLarge
    val spacingXxs: Dp get() = spacingExtraSmall
    val stable: Dp get() = paddingMedium
    val startIconSize: Dp get() = iconSize
    val startPadding: Dp get() = paddingMedium
    val stateIconWidth: Dp get() = iconSize
    val statusIconSize: Dp get() = iconSize
    val statusIconWidth: Dp get() = iconSize
    val stepsPadding: Dp get() = paddingMedium
    val subscriptionItemHeight: Dp get() = gradientHeight
    val subscriptionItemMaxHeight: Dp get() = buttonMinWidth
    val tabletBorderWidth: Dp get() = cardElevation
    val tabletButtonCornerRadius: Dp get() = largeSpacing
    val tabletCardSize: Dp get() = previewHeight
    val textMinHeight: Dp get() = itemHeight
    val textPadding: Dp get() = paddingMedium
    val textSpacing: Dp get() = paddingMedium
    val thumbnailMinHeight: Dp get() = itemHeight
    val thumbnailPadding: Dp get() = paddingMedium
    val thumbnailSize: Dp get() = imageSize
    val tiny: Dp get() = spacingExtraSmall
    val tinyPadding: Dp get() = spacingExtraSmall
    val tinySpacing: Dp get() = spacingExtraSmall
    val titleIconSize: Dp get() = iconSize
    val titleMinHeight: Dp get() = itemHeight
    val titleVerticalPadding: Dp get() = paddingMedium
    val toolbarPaddingStart: Dp get() = paddingMedium
    val topBarHeight: Dp get() = itemHeight
    val topBarSpacing: Dp get() = paddingMedium
    val topPadding: Dp get() = paddingMedium
    val topShadowHeight: Dp get() = cardElevation
    val trailingIconSize: Dp get() = iconSize
    val transferredIconHeight: Dp get() = iconSize
    val tutorialImageSize: Dp get() = previewHeight
    val vertical: Dp get() = paddingMedium
    val verticalMargin: Dp get() = paddingMedium
    val verticalPadding: Dp get() = paddingMedium
    val verticalSpacing: Dp get() = paddingMedium
    val videoIconSize: Dp get() = iconSize
    val wideSpacing: Dp get() = iconSize
    val textSize: TextUnit get() = text
    val titleTextSize: TextUnit get() = h6
    val descriptionTextSize: TextUnit get() = body
    val titleHighlightTextSize: TextUnit get() = h5
    val highlightTextSize: TextUnit get() = h5
    val stateTextSize: TextUnit get() = caption
    val statusTextSize: TextUnit get() = caption

    /** The tables written in Java pass raw dp values and packed sp values, then a marker. */
    constructor(a0: Float, a1: Float, a2: Float, a3: Float, a4: Float, a5: Float, a6: Float, a7: Float, a8: Float, a9: Float, a10: Float, a11: Float, a12: Float, a13: Float, a14: Float, a15: Float, a16: Float, a17: Float, a18: Float, a19: Float, a20: Float, a21: Float, a22: Float, a23: Float, a24: Float, a25: Float, a26: Float, a27: Float, a28: Float, a29: Float, a30: Float, a31: Float, a32: Float, a33: Float, a34: Float, a35: Float, a36: Float, a37: Float, a38: Float, a39: Float, a40: Float, a41: Float, a42: Float, a43: Float, a44: Float, a45: Float, a46: Float, a47: Float, a48: Float, a49: Float, a50: Float, a51: Float, a52: Float, a53: Float, a54: Float, a55: Float, a56: Float, t0: Long, t1: Long, t2: Long, t3: Long, t4: Long, t5: Long, t6: Long, t7: Long, t8: Long, t9: Long, t10: Long, t11: Long, marker: Void?) : this(Dp(a0), Dp(a1), Dp(a2), Dp(a3), Dp(a4), Dp(a5), Dp(a6), Dp(a7), Dp(a8), Dp(a9), Dp(a10), Dp(a11), Dp(a12), Dp(a13), Dp(a14), Dp(a15), Dp(a16), Dp(a17), Dp(a18), Dp(a19), Dp(a20), Dp(a21), Dp(a22), Dp(a23), Dp(a24), Dp(a25), Dp(a26), Dp(a27), Dp(a28), Dp(a29), Dp(a30), Dp(a31), Dp(a32), Dp(a33), Dp(a34), Dp(a35), Dp(a36), Dp(a37), Dp(a38), Dp(a39), Dp(a40), Dp(a41), Dp(a42), Dp(a43), Dp(a44), Dp(a45), Dp(a46), Dp(a47), Dp(a48), Dp(a49), Dp(a50), Dp(a51), Dp(a52), Dp(a53), Dp(a54), Dp(a55), Dp(a56), unpack(t0), unpack(t1), unpack(t2), unpack(t3), unpack(t4), unpack(t5), unpack(t6), unpack(t7), unpack(t8), unpack(t9), unpack(t10), unpack(t11))

    /** As above, where bit i of the masks m0..m2 asks for the default of position i. */
    constructor(a0: Float, a1: Float, a2: Float, a3: Float, a4: Float, a5: Float, a6: Float, a7: Float, a8: Float, a9: Float, a10: Float, a11: Float, a12: Float, a13: Float, a14: Float, a15: Float, a16: Float, a17: Float, a18: Float, a19: Float, a20: Float, a21: Float, a22: Float, a23: Float, a24: Float, a25: Float, a26: Float, a27: Float, a28: Float, a29: Float, a30: Float, a31: Float, a32: Float, a33: Float, a34: Float, a35: Float, a36: Float, a37: Float, a38: Float, a39: Float, a40: Float, a41: Float, a42: Float, a43: Float, a44: Float, a45: Float, a46: Float, a47: Float, a48: Float, a49: Float, a50: Float, a51: Float, a52: Float, a53: Float, a54: Float, a55: Float, a56: Float, t0: Long, t1: Long, t2: Long, t3: Long, t4: Long, t5: Long, t6: Long, t7: Long, t8: Long, t9: Long, t10: Long, t11: Long, m0: Int, m1: Int, m2: Int, marker: Void?) : this(Dp(a0), Dp(a1), Dp(a2), Dp(a3), Dp(a4), Dp(a5), Dp(a6), Dp(a7), Dp(a8), Dp(a9), Dp(a10), Dp(a11), Dp(a12), Dp(a13), Dp(a14), Dp(a15), Dp(a16), Dp(a17), Dp(a18), Dp(a19), Dp(a20), Dp(a21), Dp(a22), Dp(a23), Dp(a24), Dp(a25), Dp(a26), Dp(pick(a27, m0, 27, 57f)), Dp(a28), Dp(a29), Dp(a30), Dp(a31), Dp(a32), Dp(a33), Dp(a34), Dp(a35), Dp(a36), Dp(a37), Dp(pick(a38, m1, 6, 96f)), Dp(pick(a39, m1, 7, 110f)), Dp(a40), Dp(a41), Dp(pick(a42, m1, 10, 170f)), Dp(a43), Dp(a44), Dp(a45), Dp(a46), Dp(a47), Dp(a48), Dp(a49), Dp(a50), Dp(a51), Dp(a52), Dp(a53), Dp(a54), Dp(a55), Dp(a56), if (m1 and (1 shl 25) != 0) 12.sp else unpack(t0), if (m1 and (1 shl 26) != 0) 13.sp else unpack(t1), if (m1 and (1 shl 27) != 0) 14.sp else unpack(t2), if (m1 and (1 shl 28) != 0) 16.sp else unpack(t3), if (m1 and (1 shl 29) != 0) 18.sp else unpack(t4), if (m1 and (1 shl 30) != 0) 20.sp else unpack(t5), if (m1 and (1 shl 31) != 0) 22.sp else unpack(t6), if (m2 and (1 shl 0) != 0) 24.sp else unpack(t7), if (m2 and (1 shl 1) != 0) 26.sp else unpack(t8), if (m2 and (1 shl 2) != 0) 28.sp else unpack(t9), if (m2 and (1 shl 3) != 0) 32.sp else unpack(t10), if (m2 and (1 shl 4) != 0) 36.sp else unpack(t11))

    // Read as calls by the callers.
    fun b(): Dp = size6
    fun b0(): Dp = spacingSmall
    fun body(): TextUnit = body
    fun buttonAreaPadding(): Dp = paddingMedium
    fun buttonMinWidth(): Dp = buttonMinWidth
    fun buttonSpacing(): Dp = paddingMedium
    fun caption(): TextUnit = caption
    fun chipHorizontalPadding(): Dp = paddingMedium
    fun chipVerticalPadding(): Dp = paddingMedium
    fun compactMenuIconHeight(): Dp = paddingMedium
    fun compactOptionIconHeight(): Dp = paddingMedium
    fun contentHorizontalPadding(): Dp = paddingMedium
    fun contentPadding(): Dp = paddingMedium
    fun contentSpacing(): Dp = paddingMedium
    fun cornerRadius(): Dp = cornerRadius
    fun d(): Dp = paddingSmall
    fun defaultSpacing(): Dp = paddingMedium
    fun f(): Dp = size14
    fun folderItemMinHeight(): Dp = itemHeight
    fun gridItemMinSize(): Dp = buttonMinWidth
    fun h4(): TextUnit = h4
    fun h5(): TextUnit = h5
    fun h6(): TextUnit = h6
    fun horizontalPadding(): Dp = paddingMedium
    fun iconDimen(): Dp = iconSize
    fun iconHeight(): Dp = iconSize
    fun iconSize(): Dp = iconSize
    fun iconSizeLarge(): Dp = iconSizeLarge
    fun iconSizeSmall(): Dp = paddingMedium
    fun iconWidth(): Dp = iconSize
    fun imageSize(): Dp = imageSize
    fun itemHeight(): Dp = itemHeight
    fun itemSize(): Dp = buttonMinWidth
    fun itemSpacing(): Dp = paddingMedium
    fun J(): Dp = size76
    fun k(): Dp = iconSize
    fun landscapeSpacing(): Dp = paddingMedium
    fun large(): Dp = spacingLarge
    fun largeItemSize(): Dp = previewHeight
    fun listItemSpacing(): Dp = paddingMedium
    fun M(): Dp = largeImageSize
    fun menuIconHeight(): Dp = iconSize
    fun menuIconWidth(): Dp = iconSize
    fun minButtonWidth(): Dp = buttonMinWidth
    fun n(): Dp = addIconSizeTablet
    fun N(): Dp = size110
    fun optionIconHeight(): Dp = iconSize
    fun optionIconWidth(): Dp = iconSize
    fun overline(): TextUnit = overline
    fun p(): Dp = size34
    fun paddingMedium(): Dp = paddingMedium
    fun progressIndicatorSize(): Dp = iconButtonSize
    fun S(): Dp = size250
    fun sectionSpacing(): Dp = paddingMedium
    fun small(): Dp = spacingSmall
    fun spaceSize(): Dp = spacingMedium
    fun spacingMedium(): Dp = spacingMedium
    fun spacingSmall(): Dp = spacingSmall
    fun subtitle1(): TextUnit = subtitle1
    fun subtitle2(): TextUnit = subtitle2
    fun text(): TextUnit = text
    fun textSpacing(): Dp = paddingMedium
    fun topPadding(): Dp = paddingMedium
    fun w(): Dp = iconButtonSize

    private companion object {
        fun unpack(packed: Long): TextUnit = if (packed ushr 32 == 1L) Float.fromBits(packed.toInt()).sp else TextUnit.Unspecified
        fun pick(raw: Float, mask: Int, bit: Int, default: Float) = if (mask and (1 shl bit) != 0) default else raw
    }
}
