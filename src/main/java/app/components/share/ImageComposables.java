/*
 * Creates one shared composable lambda around ImageContentLambda when the class loads, under the
 * same key that lambda traces with, and exposes it through getImageContent.
 */
package app.components.share;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ImageComposables {
    public static final ImageComposables INSTANCE;
    public static Function2 imageContent;

    static {
        ImageComposables instance;
        instance = new ImageComposables();
        INSTANCE = instance;
        imageContent = ComposableLambdaKt.composableLambdaInstance(1599137010, false, ImageContentLambda.INSTANCE);
    }

    public final Function2 getImageContent() {
        return ImageComposables.imageContent;
    }
}
