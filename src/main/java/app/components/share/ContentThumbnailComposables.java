/*
 * Builds three shared composable lambdas for the content thumbnail once, in the static
 * initializer: a three-dots vector icon, a three-dots image icon and a white selection tick. Each
 * wraps a stateless singleton under the same key that lambda uses for tracing. Only the tick and
 * menu lambdas have getters; the icon lambda is reached through its public static field.
 */
package app.components.share;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ContentThumbnailComposables {
    public static final ContentThumbnailComposables INSTANCE;
    public static Function2 selectionTickContent;
    public static Function2 threeDotsIconContent;
    public static Function2 threeDotsMenuContent;

    static {
        ContentThumbnailComposables instance;
        instance = new ContentThumbnailComposables();
        INSTANCE = instance;
        threeDotsMenuContent = ComposableLambdaKt.composableLambdaInstance(-1755786584, false, ThreeDotsMenuLambda.INSTANCE);
        threeDotsIconContent = ComposableLambdaKt.composableLambdaInstance(1706646982, false, ThreeDotsIconLambda.INSTANCE);
        selectionTickContent = ComposableLambdaKt.composableLambdaInstance(-45891246, false, SelectionTickLambda.INSTANCE);
    }

    public final Function2 getSelectionTickContent() {
        return ContentThumbnailComposables.selectionTickContent;
    }

    public final Function2 getThreeDotsMenuContent() {
        return ContentThumbnailComposables.threeDotsMenuContent;
    }
}
