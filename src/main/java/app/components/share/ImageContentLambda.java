/*
 * Provides a composable lambda body that draws nothing. When not skipped, it only opens and closes
 * a trace event if tracing is active. The Function2 entry point casts its arguments to a Composer
 * and an int flag, calls render and returns Unit.
 */
package app.components.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageContentLambda implements Function2 {
    public static final ImageContentLambda INSTANCE;

    static {
        ImageContentLambda instance;
        instance = new ImageContentLambda();
        INSTANCE = instance;
    }

    public final void render(Composer k, int i) {
        // As in the other lambdas, the body is skipped when the flags report no change and the
        // composer allows skipping.
        if ((i & 3) == 2 && k.getSkipping()) {
            k.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1599137010, i, -1, "com.zalrozo.transfer.common.components.share.components.ComposableSingletons$ImageKt.lambda$1599137010.<anonymous> (Image.kt:33)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        render((Composer)object, ((Number)object2).intValue());
        return Unit.INSTANCE;
    }
}
