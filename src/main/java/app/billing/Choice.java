/*
 * Five storage-package choices as constants, each bound to the single shared instance of its own
 * empty nested class. The instances hold no data, so code can tell them apart only by reference or
 * by class.
 */
package app.billing;

public interface Choice {
    /** The storage packages by size (1, 2, 5 and 10 GB) and the one that covers exactly what is required. */
    Choice ONE_GB = ChoiceOne.instance;
    Choice TWO_GB = ChoiceTwo.instance;
    Choice FIVE_GB = ChoiceThree.instance;
    Choice TEN_GB = ChoiceFour.instance;
    Choice REQUIRED_GB = ChoiceFive.instance;

    /**
     * The class number does not follow size: ChoiceThree backs FIVE_GB, ChoiceFour backs TEN_GB
     * and ChoiceFive backs REQUIRED_GB.
     */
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
