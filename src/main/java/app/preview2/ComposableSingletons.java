/*
 * Holds one shared composable lambda for the image preview back button. It is created once at
 * class load with key -159067467, wrapping ImageBackButtonLambda.INSTANCE, and the getter returns
 * that same object every time.
 */
package app.preview2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletons {
    public static Function2 imagePreviewBackButtonLambda = ComposableLambdaKt.composableLambdaInstance(-159067467, false, ImageBackButtonLambda.INSTANCE);
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    public final Function2 getImagePreviewBackButtonLambda() {
        return imagePreviewBackButtonLambda;
    }
}
