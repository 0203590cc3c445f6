package componentholders;

/**
 * The unchecked cast the injection bases use to reach their generated component and to pass
 * themselves to their injector.
 */
public final class ComponentCasts {
    private ComponentCasts() {}

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object instance) {
        return (T) instance;
    }
}
