/*
 * Creates one composable-lambda singleton in its static initializer by wrapping
 * SelectionScreenLambda.instance, with tracked set to false, under key -661978817, the key that
 * lambda traces with.
 */
package content;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SelectionComposables {
    public static final SelectionComposables instance;

    public static Function2 selectionScreenLambda;
    static {
        SelectionComposables selectionComposables = new SelectionComposables();
        instance = selectionComposables;
        selectionScreenLambda = ComposableLambdaKt.composableLambdaInstance(-661978817, false, SelectionScreenLambda.instance);

    }

    public final Function2 getSelectionScreenLambda() {
        return selectionScreenLambda;
    }
}
