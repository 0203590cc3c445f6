package app.billing;

/**
 * A fixed set of stateless variants. Use each class's shared instance and tell variants apart by
 * type, since none carries data.
 */
public interface Choice {
    public static final class ChoiceFive implements Choice {
        public static final ChoiceFive instance = new ChoiceFive();}

    public static final class ChoiceFour implements Choice {
        public static final ChoiceFour instance = new ChoiceFour();}

    public static final class ChoiceOne implements Choice {
        public static final ChoiceOne instance = new ChoiceOne();}

    public static final class ChoiceThree implements Choice {
        public static final ChoiceThree instance = new ChoiceThree();}

    public static final class ChoiceTwo implements Choice {
        public static final ChoiceTwo instance = new ChoiceTwo();}
}
