/*
 * Named integer constants for view ids, each distinct and rising in declaration order. Code uses
 * these names to find views, so a value that differs from the id the view was given makes the
 * lookup miss. Several names look alike but hold separate values, so pick the exact field.
 */
package app.resources6;

public abstract class ViewIds {

  public static int availableCreditsText = 2131361928;
  public static int available_features_legacy = 2131361929;
  public static int banner = 2131361939;
  public static int best_selling_tag = 2131361953;
  public static int buttonTextView = 2131361977;
  public static int buySubscription = 2131361978;
  /**
   * container, containerLayout and containerLayoutLegacy are three distinct ids, not aliases.
   */
  public static int container = 2131362017;
  public static int containerLayout = 2131362018;
  public static int containerLayoutLegacy = 2131362019;
  public static int dataTextView = 2131362039;
  public static int description = 2131362049;
  public static int descriptionTextView = 2131362050;
  public static int details = 2131362058;
  public static int featureImage = 2131362122;
  /**
   * Values follow name order, so featureStorageManagerThree (2131362125) comes before
   * featureStorageManagerTwo (2131362126).
   */
  public static int featureStorageManager = 2131362123;
  public static int featureStorageManagerOne = 2131362124;
  public static int featureStorageManagerThree = 2131362125;
  public static int featureStorageManagerTwo = 2131362126;
  public static int featureSubTitle = 2131362127;
  public static int featureTitle = 2131362128;
  public static int featuresView = 2131362129;
  public static int file_sharing = 2131362132;
  public static int fullPriceTxt = 2131362160;
  public static int genericDetails = 2131362162;
  public static int guideline = 2131362175;
  public static int guideline2 = 2131362176;
  public static int howItWorksViewContainer = 2131362190;
  /**
   * Shares its name with DrawableIds.ic_close but holds a different value (2131362192 against
   * 2131231862); using the wrong class gives the wrong id.
   */
  public static int ic_close = 2131362192;
  public static int imageBackgroundView = 2131362204;
  public static int imageBottomLine = 2131362205;
  public static int imageTopLine = 2131362206;
  public static int imageView = 2131362207;
  public static int inAppPlansDescription = 2131362211;
  public static int inAppPlansHeading = 2131362212;
  public static int innerCircle = 2131362216;
  public static int lblSkip = 2131362249;
  public static int navigationButton = 2131362349;
  public static int offerText = 2131362372;
  public static int outerCircle = 2131362392;
  public static int phone_clone = 2131362410;
  public static int planSmallText = 2131362412;
  public static int price = 2131362418;
  public static int priceText = 2131362419;
  public static int productSelectionList = 2131362421;
  public static int progress = 2131362423;
  public static int renewDataTextView = 2131362439;
  public static int root = 2131362454;
  public static int screen_title = 2131362468;
  public static int selectionButton = 2131362487;
  public static int selectionButtonLegacy = 2131362488;
  public static int skip_layout = 2131362503;
  public static int storage_manager = 2131362546;
  public static int subscriptionDetails = 2131362551;
  public static int subscriptionPlansDescription = 2131362553;
  public static int subscriptionPlansHeading = 2131362554;
  public static int switchButton = 2131362556;
  /**
   * title, titleTextView and titleView are three separate ids; swapping them targets a different
   * view.
   */
  public static int title = 2131362599;
  public static int titleTextView = 2131362601;
  public static int titleView = 2131362602;
  public static int totalDataDescription = 2131362616;
  public static int trailViewContainer = 2131362620;
  public static int trialEndTextView = 2131362631;
  public static int trialList = 2131362632;
  public static int upgradePlanButton = 2131362638;
  public static int you_now_have_access = 2131362674;
}
