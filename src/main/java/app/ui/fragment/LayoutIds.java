package app.ui.fragment;

public abstract class LayoutIds {
    /**
     * Non-final copies of R.layout ids, taken when this class loads.
     */
    public static int fragment_bridge = R.layout.fragment_bridge;
    public static int layout_container = R.layout.layout_container;

}
