/*
 * Two nested final implementations each expose one INSTANCE, built when that nested class
 * initializes; neither adds state or methods.
 */
package app.core2;

/**
 * A type with two fixed singleton variants.
 */
public interface Provider {
    final class DefaultProvider implements Provider {
        public static final Provider.DefaultProvider INSTANCE = new Provider.DefaultProvider();
    }

    final class AlternateProvider implements Provider {
        public static final Provider.AlternateProvider INSTANCE = new Provider.AlternateProvider();
    }
}
