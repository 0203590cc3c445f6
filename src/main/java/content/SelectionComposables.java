package content;

import kotlin.jvm.functions.Function2;

import app.compose.runtime.d_2;

public final class SelectionComposables {
    public static final SelectionComposables instance;

    public static Function2 selectionScreenLambda;
    static {
        SelectionComposables selectionComposables = new SelectionComposables();
        instance = selectionComposables;
        // Uses the same key, -661978817, that SelectionScreenLambda passes to o_2.P; keep the two
        // numbers equal.
        selectionScreenLambda = d_2.c(-661978817, false, SelectionScreenLambda.instance);

    }

    public final Function2 getSelectionScreenLambda() {
        return selectionScreenLambda;
    }
}
