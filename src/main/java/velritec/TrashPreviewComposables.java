/*
 * Holds three composable lambdas, one each for the forward icon, the back icon and the option
 * menu, created once at class load from their stateless bodies. The getters return whatever the
 * public static fields hold at the time of the call.
 */
package velritec;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class TrashPreviewComposables {
    public static final TrashPreviewComposables INSTANCE = new TrashPreviewComposables();
    /**
     * Each key equals the trace key used inside the matching body; for example, -1068158272 is
     * used in ForwardIconComposable.
     */
    public static Function2 forwardIconLambda = ComposableLambdaKt.composableLambdaInstance(-1068158272, false, ForwardIconComposable.INSTANCE);
    public static Function2 backIconLambda = ComposableLambdaKt.composableLambdaInstance(-424335735, false, BackIconComposable.INSTANCE);
    public static Function2 optionMenuLambda = ComposableLambdaKt.composableLambdaInstance(945939847, false, OptionMenuComposable.INSTANCE);

    /**
     * These fields are public and non-final, so an assignment made elsewhere changes what this
     * getter and the other two return.
     */
    public final Function2 getForwardIconLambda() {
        return forwardIconLambda;
    }

    public final Function2 getBackIconLambda() {
        return backIconLambda;
    }

    public final Function2 getOptionMenuLambda() {
        return optionMenuLambda;
    }
}
