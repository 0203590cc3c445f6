package app.showcase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowcaseLambda implements Function2 {
    public static final ShowcaseLambda INSTANCE = new ShowcaseLambda();

    public ShowcaseLambda() {
    }

    /**
     * Emits no content; the body does nothing beyond the skip check and the paired calls.
     */
    public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
        // Skip when nothing changed and the composer allows skipping
        if (($changed & 3) == 2 && $composer.c()) {
            $composer.n();
            return;
        }
        // 786616518 matches the key in ShowcaseComposables.content; keep them equal.
        if (k2.o_2.H()) {
            k2.o_2.P(786616518, $changed, -1, "com.zalrozo.common.ui.showcase.component.ComposableSingletons$ShowcaseComposeViewKt.lambda$786616518.<anonymous> (ShowcaseComposeView.kt:75)");
        }
        // Uses the same check as the call above so the two calls stay paired.
        if (k2.o_2.H()) {
            k2.o_2.O();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A composer that is not a androidx.compose.runtime.Composer, or a changed that is not a Number, throws
        // ClassCastException. A null changed throws NullPointerException when unboxed.
        invoke((androidx.compose.runtime.Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
