/*
 * Builds two composable-lambda singletons once, in the static initializer. It wraps
 * LoadImageLambdaOne.instance and LoadImageLambdaTwo.instance with
 * ComposableLambdaKt.composableLambdaInstance, with tracked set to false, each under the same key
 * that lambda passes to traceEventStart.
 */
package app.tutorial2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class LoadImageComposables {
    public static final LoadImageComposables instance;

    /**
     * Public and non-final, so the getters return whatever was last assigned here, not necessarily
     * the initializer's value.
     */
    public static Function2 loadImageLambdaOne;

    public static Function2 loadImageLambdaTwo;
    static {
        LoadImageComposables loadImageComposables = new LoadImageComposables();
        instance = loadImageComposables;
        loadImageLambdaOne = ComposableLambdaKt.composableLambdaInstance(-1692714398, false, LoadImageLambdaOne.instance);
        loadImageLambdaTwo = ComposableLambdaKt.composableLambdaInstance(-1174824130, false, LoadImageLambdaTwo.instance);

    }

    public final Function2 getLoadImageLambdaTwo() {
        return loadImageLambdaTwo;
    }

    public final Function2 getLoadImageLambdaOne() {
        return loadImageLambdaOne;
    }
}
