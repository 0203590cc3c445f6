package app.tutorial2;

import k2.l_2;
import k2.o_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadImageLambdaOne implements Function2 {
    public static final LoadImageLambdaOne instance = new LoadImageLambdaOne();

    /**
     * The body is empty apart from trace calls. When changed & 3 is 2 and composer.c() is true,
     * only composer.n() runs.
     */
    public final void render(l_2 composer, int changed) {
        if ((changed & 3) == 2 && composer.c()) {
            composer.n();
            return;
        }
        if (o_2.H()) {
            o_2.P(-1692714398, changed, -1, "com.zalrozo.common.ui.view.ComposableSingletons$LoadImageKt.lambda$-1692714398.<anonymous> (LoadImage.kt:22)");
        }
        if (o_2.H()) {
            o_2.O();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object p1, Object p2) {
        render( (l_2) p1, ((java.lang.Number) p2).intValue());
        return Unit.INSTANCE;
    }
}
