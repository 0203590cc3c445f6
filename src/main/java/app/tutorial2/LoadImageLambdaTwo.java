/*
 * Singleton Function2 that LoadImageComposables wraps as loadImageLambdaTwo; the runtime calls
 * invoke, which forwards to render.
 */
package app.tutorial2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadImageLambdaTwo implements Function2 {
    public static final LoadImageLambdaTwo instance = new LoadImageLambdaTwo();

    /**
     * The body is empty apart from trace calls. When changed & 3 is 2 and composer.getSkipping() is true,
     * only composer.skipToGroupEnd() runs.
     */
    public final void render(Composer composer, int changed) {
        // Example: changed 6 gives 6 & 3 = 2, so a skipping composer skips; changed 1 or 3 always
        // reaches the trace calls.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1174824130, changed, -1, "com.zalrozo.common.ui.view.ComposableSingletons$LoadImageKt.lambda$-1174824130.<anonymous> (LoadImage.kt:58)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a Number whose int value becomes the changed mask; other
        // types throw ClassCastException and a null p2 throws NullPointerException.
        render( (Composer) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
