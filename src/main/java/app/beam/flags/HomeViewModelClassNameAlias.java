package app.beam.flags;

public abstract class HomeViewModelClassNameAlias {
    /**
     * Holds the same string as HomeViewModelClassNames.className, so keep the two equal.
     */
    public static String className = "com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel";
}
