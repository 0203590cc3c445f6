/*
 * Strict int-to-boolean conversion: 0 is false, 1 is true, and any other value, such as 2 or -1,
 * throws IllegalAccessError naming it.
 */
package app.media5;

public abstract class IntConversion {
    public static final boolean toBoolean(int $this$toBoolean) {
        switch ($this$toBoolean) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                throw new IllegalAccessError($this$toBoolean + " can't be convert into boolean!");
        }
    }
}
