package app.ui.fragment;

public abstract class ViewIds {
    /**
     * Non-final copies of R.id values, taken when this class loads.
     */
    public static int fragment_container_view = R.id.fragment_container_view;
    public static int progress_layout = R.id.progress_layout;
    public static int root = R.id.root;
}
