/*
 * Maps attribute names to int values in a methodless class with one public static field per name.
 * Values rise in the same order as the names, compared as plain case-sensitive strings, and gaps
 * appear where a value has no field here. The fields are not final, so they are not compile-time
 * constants: each read goes through the field at run time, none can be a switch case label, and
 * any code may reassign them. The abstract modifier blocks instantiation, so callers read the
 * fields statically, as in a_2.actionBarSize.
 */
package i;

/**
 * No instance members exist, so every use is a static field read and the class needs no
 * constructor logic.
 */
public abstract class a_2 {
    /**
     * From actionBarDivider at 2130968579 through actionProviderClass at 2130968612 the values run
     * without a gap: 34 fields for 34 consecutive numbers.
     */
    public static int actionBarDivider = 2130968579;
    public static int actionBarItemBackground = 2130968580;
    public static int actionBarPopupTheme = 2130968581;
    public static int actionBarSize = 2130968582;
    public static int actionBarSplitStyle = 2130968583;
    public static int actionBarStyle = 2130968584;
    public static int actionBarTabBarStyle = 2130968585;
    public static int actionBarTabStyle = 2130968586;
    public static int actionBarTabTextStyle = 2130968587;
    public static int actionBarTheme = 2130968588;
    public static int actionBarWidgetTheme = 2130968589;
    public static int actionButtonStyle = 2130968590;
    public static int actionDropDownStyle = 2130968591;
    public static int actionLayout = 2130968592;
    public static int actionMenuTextAppearance = 2130968593;
    public static int actionMenuTextColor = 2130968594;
    public static int actionModeBackground = 2130968595;
    public static int actionModeCloseButtonStyle = 2130968596;
    public static int actionModeCloseContentDescription = 2130968597;
    public static int actionModeCloseDrawable = 2130968598;
    public static int actionModeCopyDrawable = 2130968599;
    public static int actionModeCutDrawable = 2130968600;
    public static int actionModeFindDrawable = 2130968601;
    public static int actionModePasteDrawable = 2130968602;
    public static int actionModePopupWindowStyle = 2130968603;
    public static int actionModeSelectAllDrawable = 2130968604;
    public static int actionModeShareDrawable = 2130968605;
    public static int actionModeSplitBackground = 2130968606;
    public static int actionModeStyle = 2130968607;
    public static int actionModeTheme = 2130968608;
    public static int actionModeWebSearchDrawable = 2130968609;
    public static int actionOverflowButtonStyle = 2130968610;
    public static int actionOverflowMenuStyle = 2130968611;
    public static int actionProviderClass = 2130968612;
    /**
     * The value jumps from 2130968612 to 2130968614, so 2130968613 has no field here; a reverse
     * lookup built from these fields would find nothing for it.
     */
    public static int actionViewClass = 2130968614;
    public static int activityChooserViewStyle = 2130968617;
    /**
     * The four alertDialog names share a prefix and take the consecutive values 2130968623 to
     * 2130968626, keeping the alphabetical order of their suffixes.
     */
    public static int alertDialogButtonGroupStyle = 2130968623;
    public static int alertDialogCenterButtons = 2130968624;
    public static int alertDialogStyle = 2130968625;
    public static int alertDialogTheme = 2130968626;
    public static int allowStacking = 2130968629;
    public static int alphabeticModifiers = 2130968631;
    /**
     * The step from alphabeticModifiers at 2130968631 to 2130968645 is 14, so several values
     * between them are absent from this table.
     */
    public static int arrowHeadLength = 2130968645;
    public static int arrowShaftLength = 2130968646;
    public static int autoCompleteTextViewStyle = 2130968650;
    public static int autoSizeMaxTextSize = 2130968652;
    public static int autoSizeMinTextSize = 2130968653;
    public static int autoSizePresetSizes = 2130968654;
    public static int autoSizeStepGranularity = 2130968655;
    public static int autoSizeTextType = 2130968656;
    /**
     * A name that is a prefix of others sorts first and gets the smaller value: background is
     * 2130968659, and backgroundSplit follows at 2130968666.
     */
    public static int background = 2130968659;
    public static int backgroundSplit = 2130968666;
    public static int backgroundStacked = 2130968667;
    public static int backgroundTint = 2130968668;
    public static int backgroundTintMode = 2130968669;
    public static int barLength = 2130968696;
    public static int borderlessButtonStyle = 2130968717;
    /**
     * The five buttonBar names run 2130968736 to 2130968740, and buttonCompat and buttonGravity
     * continue the run at 741 and 742.
     */
    public static int buttonBarButtonStyle = 2130968736;
    public static int buttonBarNegativeButtonStyle = 2130968737;
    public static int buttonBarNeutralButtonStyle = 2130968738;
    public static int buttonBarPositiveButtonStyle = 2130968739;
    public static int buttonBarStyle = 2130968740;
    public static int buttonCompat = 2130968741;
    public static int buttonGravity = 2130968742;
    public static int buttonIconDimen = 2130968744;
    public static int buttonPanelSideLayout = 2130968747;
    public static int buttonStyle = 2130968749;
    public static int buttonStyleSmall = 2130968750;
    public static int buttonTint = 2130968751;
    public static int buttonTintMode = 2130968752;
    public static int checkMarkCompat = 2130968782;
    public static int checkMarkTint = 2130968783;
    public static int checkMarkTintMode = 2130968784;
    public static int checkboxStyle = 2130968785;
    public static int checkedTextViewStyle = 2130968796;
    public static int closeIcon = 2130968836;
    public static int closeItemLayout = 2130968843;
    public static int collapseContentDescription = 2130968844;
    public static int collapseIcon = 2130968845;
    /**
     * color at 2130968856 comes just before colorAccent at 2130968857, the same prefix-first rule
     * as background.
     */
    public static int color = 2130968856;
    public static int colorAccent = 2130968857;
    public static int colorBackgroundFloating = 2130968858;
    public static int colorButtonNormal = 2130968859;
    public static int colorControlActivated = 2130968861;
    public static int colorControlHighlight = 2130968862;
    public static int colorControlNormal = 2130968863;
    public static int colorError = 2130968864;
    /**
     * Even neighbouring names can skip a value: colorPrimary is 2130968889 and colorPrimaryDark is
     * 2130968891.
     */
    public static int colorPrimary = 2130968889;
    public static int colorPrimaryDark = 2130968891;
    public static int colorSwitchThumbNormal = 2130968913;
    public static int commitIcon = 2130968918;
    public static int contentDescription = 2130968928;
    /**
     * The six contentInset names take 2130968929 through 2130968934 with no gap, End before Left
     * before Right before Start.
     */
    public static int contentInsetEnd = 2130968929;
    public static int contentInsetEndWithActions = 2130968930;
    public static int contentInsetLeft = 2130968931;
    public static int contentInsetRight = 2130968932;
    public static int contentInsetStart = 2130968933;
    public static int contentInsetStartWithNavigation = 2130968934;
    public static int controlBackground = 2130968944;
    public static int customNavigationLayout = 2130968997;
    public static int defaultQueryHint = 2130969019;
    public static int dialogCornerRadius = 2130969028;
    public static int dialogPreferredPadding = 2130969029;
    public static int dialogTheme = 2130969030;
    public static int displayOptions = 2130969031;
    public static int divider = 2130969036;
    public static int dividerHorizontal = 2130969041;
    public static int dividerPadding = 2130969044;
    public static int dividerVertical = 2130969046;
    /**
     * Nine drawable names, from drawableBottomCompat to drawableTopCompat, fill 2130969053 to
     * 2130969061 in one run. drawableSize sorts before drawableStartCompat because i comes before
     * t.
     */
    public static int drawableBottomCompat = 2130969053;
    public static int drawableEndCompat = 2130969054;
    public static int drawableLeftCompat = 2130969055;
    public static int drawableRightCompat = 2130969056;
    public static int drawableSize = 2130969057;
    public static int drawableStartCompat = 2130969058;
    public static int drawableTint = 2130969059;
    public static int drawableTintMode = 2130969060;
    public static int drawableTopCompat = 2130969061;
    public static int drawerArrowStyle = 2130969062;
    /**
     * The comparison is case-sensitive: dropDownListViewStyle at 2130969066 precedes
     * dropdownListPreferredItemHeight at 2130969067 because uppercase D sorts before lowercase d.
     */
    public static int dropDownListViewStyle = 2130969066;
    public static int dropdownListPreferredItemHeight = 2130969067;
    public static int editTextBackground = 2130969070;
    public static int editTextColor = 2130969071;
    public static int editTextStyle = 2130969072;
    public static int elevation = 2130969073;
    public static int emojiCompatEnabled = 2130969082;
    public static int expandActivityOverflowButtonDrawable = 2130969108;
    public static int firstBaselineToTopHeight = 2130969144;
    public static int fontFamily = 2130969182;
    public static int fontVariationSettings = 2130969192;
    public static int gapBetweenBars = 2130969199;
    public static int goIcon = 2130969201;
    public static int height = 2130969218;
    public static int hideOnContentScroll = 2130969227;
    public static int homeAsUpIndicator = 2130969233;
    public static int homeLayout = 2130969234;
    public static int icon = 2130969238;
    public static int iconTint = 2130969244;
    public static int iconTintMode = 2130969245;
    public static int iconifiedByDefault = 2130969246;
    public static int imageButtonStyle = 2130969252;
    public static int indeterminateProgressStyle = 2130969259;
    public static int initialActivityCount = 2130969266;
    public static int isLightTheme = 2130969268;
    public static int itemPadding = 2130969284;
    public static int lastBaselineToBottomHeight = 2130969315;
    /**
     * From layout at 2130969322 to lineHeight at 2130969411 the difference is 89, the widest step
     * in this part of the table.
     */
    public static int layout = 2130969322;
    public static int lineHeight = 2130969411;
    /**
     * Fifteen list names, listChoiceBackgroundIndicator through listPreferredItemPaddingStart,
     * take the consecutive values 2130969415 to 2130969429.
     */
    public static int listChoiceBackgroundIndicator = 2130969415;
    public static int listChoiceIndicatorMultipleAnimated = 2130969416;
    public static int listChoiceIndicatorSingleAnimated = 2130969417;
    public static int listDividerAlertDialog = 2130969418;
    public static int listItemLayout = 2130969419;
    public static int listLayout = 2130969420;
    public static int listMenuViewStyle = 2130969421;
    public static int listPopupWindowStyle = 2130969422;
    public static int listPreferredItemHeight = 2130969423;
    public static int listPreferredItemHeightLarge = 2130969424;
    public static int listPreferredItemHeightSmall = 2130969425;
    public static int listPreferredItemPaddingEnd = 2130969426;
    public static int listPreferredItemPaddingLeft = 2130969427;
    public static int listPreferredItemPaddingRight = 2130969428;
    public static int listPreferredItemPaddingStart = 2130969429;
    public static int logo = 2130969431;
    public static int logoDescription = 2130969433;
    public static int maxButtonHeight = 2130969513;
    public static int measureWithLargestChild = 2130969522;
    public static int menu = 2130969523;
    public static int multiChoiceItemLayout = 2130969600;
    public static int navigationContentDescription = 2130969602;
    public static int navigationIcon = 2130969603;
    public static int navigationMode = 2130969605;
    public static int numericModifiers = 2130969613;
    public static int overlapAnchor = 2130969622;
    /**
     * The padding names step unevenly, 2130969624, 626, 629 and 631, so adjacent fields here never
     * differ by one.
     */
    public static int paddingBottomNoButtons = 2130969624;
    public static int paddingEnd = 2130969626;
    public static int paddingStart = 2130969629;
    public static int paddingTopNoTitle = 2130969631;
    public static int panelBackground = 2130969633;
    public static int panelMenuListTheme = 2130969634;
    public static int panelMenuListWidth = 2130969635;
    public static int popupMenuStyle = 2130969662;
    public static int popupTheme = 2130969663;
    public static int popupWindowStyle = 2130969664;
    public static int preserveIconSpacing = 2130969669;
    public static int progressBarPadding = 2130969672;
    public static int progressBarStyle = 2130969673;
    public static int queryBackground = 2130969677;
    public static int queryHint = 2130969678;
    public static int radioButtonStyle = 2130969680;
    public static int ratingBarStyle = 2130969682;
    public static int ratingBarStyleIndicator = 2130969683;
    public static int ratingBarStyleSmall = 2130969684;
    public static int searchHintIcon = 2130969709;
    public static int searchIcon = 2130969710;
    public static int searchViewStyle = 2130969712;
    public static int seekBarStyle = 2130969715;
    public static int selectableItemBackground = 2130969716;
    public static int selectableItemBackgroundBorderless = 2130969717;
    public static int showAsAction = 2130969744;
    public static int showDividers = 2130969749;
    public static int showText = 2130969753;
    public static int showTitle = 2130969754;
    public static int singleChoiceItemLayout = 2130969762;
    public static int spinBars = 2130969771;
    public static int spinnerDropDownItemStyle = 2130969772;
    public static int spinnerStyle = 2130969773;
    public static int splitTrack = 2130969782;
    public static int srcCompat = 2130969788;
    /**
     * An underscore name still sorts by plain characters: state_above_anchor at 2130969800 lands
     * between srcCompat and subMenuArrow, since sta precedes sub.
     */
    public static int state_above_anchor = 2130969800;
    public static int subMenuArrow = 2130969815;
    public static int submitBackground = 2130969821;
    public static int subtitle = 2130969822;
    public static int subtitleTextAppearance = 2130969824;
    public static int subtitleTextColor = 2130969825;
    public static int subtitleTextStyle = 2130969826;
    public static int suggestionRowLayout = 2130969830;
    public static int switchMinWidth = 2130969832;
    public static int switchPadding = 2130969833;
    public static int switchStyle = 2130969834;
    public static int switchTextAppearance = 2130969835;
    public static int textAllCaps = 2130969878;
    public static int textAppearanceLargePopupMenu = 2130969901;
    public static int textAppearanceListItem = 2130969903;
    public static int textAppearanceListItemSecondary = 2130969904;
    public static int textAppearanceListItemSmall = 2130969905;
    public static int textAppearancePopupMenuHeader = 2130969907;
    /**
     * textAppearanceSearchResultTitle at 2130969909 precedes textAppearanceSmallPopupMenu at
     * 2130969910 because e sorts before m at the first differing character.
     */
    public static int textAppearanceSearchResultSubtitle = 2130969908;
    public static int textAppearanceSearchResultTitle = 2130969909;
    public static int textAppearanceSmallPopupMenu = 2130969910;
    public static int textColorAlertDialogListItem = 2130969921;
    public static int textColorSearchUrl = 2130969922;
    public static int textLocale = 2130969933;
    public static int theme = 2130969943;
    public static int thickness = 2130969944;
    public static int thumbTextPadding = 2130969955;
    public static int thumbTint = 2130969956;
    public static int thumbTintMode = 2130969957;
    public static int tickMark = 2130969963;
    public static int tickMarkTint = 2130969964;
    public static int tickMarkTintMode = 2130969965;
    public static int tint = 2130969969;
    public static int tintMode = 2130969970;
    public static int title = 2130969972;
    /**
     * The six titleMargin names run 2130969976 to 2130969981. titleMarginTop comes before
     * titleMargins because uppercase T sorts before lowercase s.
     */
    public static int titleMargin = 2130969976;
    public static int titleMarginBottom = 2130969977;
    public static int titleMarginEnd = 2130969978;
    public static int titleMarginStart = 2130969979;
    public static int titleMarginTop = 2130969980;
    public static int titleMargins = 2130969981;
    public static int titleTextAppearance = 2130969983;
    public static int titleTextColor = 2130969984;
    public static int titleTextStyle = 2130969986;
    public static int toolbarNavigationButtonStyle = 2130969989;
    public static int toolbarStyle = 2130969990;
    public static int tooltipForegroundColor = 2130969992;
    public static int tooltipFrameBackground = 2130969993;
    public static int tooltipText = 2130969995;
    /**
     * track is the first field at or above 2130970000, following tooltipText at 2130969995.
     */
    public static int track = 2130970000;
    public static int trackTint = 2130970012;
    public static int trackTintMode = 2130970013;
    public static int viewInflaterClass = 2130970041;
    public static int voiceIcon = 2130970048;
    /**
     * The ten window names fill 2130970056 to 2130970065 without a gap, and windowNoTitle holds
     * the largest value in the table.
     */
    public static int windowActionBar = 2130970056;
    public static int windowActionBarOverlay = 2130970057;
    public static int windowActionModeOverlay = 2130970058;
    public static int windowFixedHeightMajor = 2130970059;
    public static int windowFixedHeightMinor = 2130970060;
    public static int windowFixedWidthMajor = 2130970061;
    public static int windowFixedWidthMinor = 2130970062;
    public static int windowMinWidthMajor = 2130970063;
    public static int windowMinWidthMinor = 2130970064;
    public static int windowNoTitle = 2130970065;
}
