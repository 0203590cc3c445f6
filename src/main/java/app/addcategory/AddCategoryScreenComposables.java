/*
 * Holds one shared composable lambda that draws the clear-all button's close icon. It is created
 * once in the static initializer, so every caller reuses the same instance.
 */
package app.addcategory;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class AddCategoryScreenComposables {
    public static final AddCategoryScreenComposables INSTANCE;
    public static Function2 clearButtonContent;

    static {
        AddCategoryScreenComposables instance;
        instance = new AddCategoryScreenComposables();
        INSTANCE = instance;
        // The integer key matches the trace key in ClearButtonContentLambda, and false marks the
        // lambda as not tracked.
        clearButtonContent = ComposableLambdaKt.composableLambdaInstance(-126181320, false, ClearButtonContentLambda.INSTANCE);
    }

    public final Function2 getClearButtonContent() {
        return AddCategoryScreenComposables.clearButtonContent;
    }
}
