package app.beam.flags;

public abstract class HomeViewModelClassNames {
    /**
     * A fully qualified name held as a plain string that the compiler never checks. It is
     * non-final and reassignable.
     */
    public static String className = "com.zalrozo.beam.share.presentation.home.BeamHomeScreenViewModel";
}
