package app.uiresources;

/**
 * Boolean resource ids read in code.
 */
public abstract class BoolRes {
    public static int isTablet = app.R.bool.isTablet;
}
