package content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionScreenLambda implements Function2 {
    public static final SelectionScreenLambda instance = new SelectionScreenLambda();

    /**
     * The body is empty apart from trace calls. When changed & 3 is 2 (for example 2 or 6) and
     * composer.getSkipping() is true, only composer.skipToGroupEnd() runs.
     */
    public final void render(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-661978817, changed, -1, "com.zalrozo.beam.share.presentation.sender.selection.ComposableSingletons$ContentSelectionScreenKt.lambda$-661978817.<anonymous> (ContentSelectionScreen.kt:823)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // A non-Composer p1 or a non-Number p2 throws ClassCastException; a null p2 throws
        // NullPointerException.
        render( (Composer) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
