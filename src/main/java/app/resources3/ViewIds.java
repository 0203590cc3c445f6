/*
 * Seventeen non-final static int view identifiers, declared in text order of their names, with
 * values rising strictly from 2131361931 to 2131362659.
 */
package app.resources3;

public abstract class ViewIds {
  public static int back_iv = 2131361931;

  public static int cross_btn = 2131362030;

  public static int cross_image = 2131362031;

  public static int dialog_description_tv = 2131362060;

  public static int dialog_rating = 2131362061;

  public static int dialog_title_tv = 2131362062;

  public static int lbl_description = 2131362250;

  public static int lbl_title = 2131362251;

  public static int main_image = 2131362271;

  public static int negative_button = 2131362358;

  public static int positive_button = 2131362415;

  /**
   * progress, progressBar and progress_bar are three distinct consecutive values, 2131362423 to
   * 2131362425. progressBar sorts before progress_bar because 'B' precedes '_' as text.
   */
  public static int progress = 2131362423;

  public static int progressBar = 2131362424;

  public static int progress_bar = 2131362425;

  public static int title = 2131362599;

  public static int toolbar = 2131362608;

  public static int webView = 2131362659;
}
