package velritec;

/**
 * Null checks for component builders and providers.
 */
public final class ComponentHolder {
    private ComponentHolder() {}

    /** A value handed to a builder; null throws NullPointerException. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** A value a provider returned; null throws NullPointerException. */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }

    /** Same as requireNonNull. */
    public static <T> T checkProvided(T reference) {
        return requireNonNull(reference);
    }

    /** A builder's required part; null throws IllegalStateException naming the type. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }
}
