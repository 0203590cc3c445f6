/*
 * Thirteen non-final static int style identifiers, declared in text order of their names, with
 * values rising strictly from 2132082991 to 2132083405.
 */
package app.resources3;

public abstract class StyleIds {
  public static int BlueButtonStyle = 2132082991;

  public static int ContinueButtonStyle = 2132082998;

  public static int DescriptionTextStyle = 2132083007;

  /**
   * The four Dialog* styles hold consecutive values, 2132083009 to 2132083012.
   */
  public static int DialogDescriptionTextStyle = 2132083009;

  public static int DialogStyle = 2132083010;

  public static int DialogTitleStyle = 2132083011;

  public static int DialogTitleTextStyle = 2132083012;

  public static int HeadingTextStyle = 2132083029;

  public static int HintTextCaption = 2132083030;

  public static int HintTextStyle = 2132083031;

  public static int ProgressDialogStyle = 2132083084;

  public static int SmallTextStyle = 2132083167;

  public static int Theme_NexusApp = 2132083405;
}
