/*
 * Builds the table once at class load, sized to the enum's length at run time; POSITIVE maps to 1,
 * NEGATIVE to 2, CLOSE to 3.
 */
package app.subscription.price;

import gr.DialogActionType;

// Maps DialogActionType ordinals to the branch numbers of a when expression.
public abstract class DialogResultMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DialogActionType.values().length];
        // Each entry has its own try, so a constant absent at run time raises NoSuchFieldError and
        // leaves only its own slot at 0.
        try {
            mapping[DialogActionType.POSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DialogActionType.NEGATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DialogActionType.CLOSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
