package content;

import k2.l_2;
import k2.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionScreenLambda implements Function2 {
    public static final SelectionScreenLambda instance = new SelectionScreenLambda();

    /**
     * The body is empty apart from trace calls. When changed & 3 is 2 (for example 2 or 6) and
     * composer.c() is true, only composer.n() runs.
     */
    public final void render(l_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.c()) {
            composer.n();
            return;
        }
        if (o_2.H()) {
            o_2.P(-661978817, changed, -1, "com.zalrozo.beam.share.presentation.sender.selection.ComposableSingletons$ContentSelectionScreenKt.lambda$-661978817.<anonymous> (ContentSelectionScreen.kt:823)");
        }
        if (o_2.H()) {
            o_2.O();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // A non-l_2 p1 or a non-Number p2 throws ClassCastException; a null p2 throws
        // NullPointerException.
        render( (l_2) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
