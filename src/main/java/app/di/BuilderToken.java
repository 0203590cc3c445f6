package app.di;

/** Marks the builder constructor that generated component factories call; carries nothing. */
public final class BuilderToken {
    private BuilderToken() {}
}
