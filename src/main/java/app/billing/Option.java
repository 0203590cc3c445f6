/*
 * Four stateless option singletons under a sealed interface, so OptionOne to OptionFour are the
 * only implementations of Option.
 */
package app.billing;

/**
 * Because the set is sealed, a switch over Option can cover all four cases without a default
 * branch.
 */
public sealed interface Option permits Option.OptionOne, Option.OptionTwo, Option.OptionThree, Option.OptionFour {
    public static final class OptionFour implements Option {
        public static final OptionFour instance = new OptionFour();
    }

    public static final class OptionOne implements Option {
        public static final OptionOne instance = new OptionOne();
    }

    public static final class OptionThree implements Option {
        public static final OptionThree instance = new OptionThree();
    }

    public static final class OptionTwo implements Option {
        public static final OptionTwo instance = new OptionTwo();
    }
}
