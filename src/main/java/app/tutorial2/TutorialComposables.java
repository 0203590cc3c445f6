/*
 * Creates two composable-lambda singletons in its static initializer. It wraps
 * TutorialArrowLambda.instance and TutorialCardLambda.instance under the keys they trace with,
 * with tracked set to false.
 */
package app.tutorial2;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class TutorialComposables {
    public static final TutorialComposables instance;

    public static Function2 tutorialArrowLambda;

    public static Function2 tutorialCardLambda;

    static {
        TutorialComposables tutorialComposables = new TutorialComposables();
        instance = tutorialComposables;
        tutorialArrowLambda = ComposableLambdaKt.composableLambdaInstance(-1899846980, false, TutorialArrowLambda.instance);
        tutorialCardLambda = ComposableLambdaKt.composableLambdaInstance(-2139556138, false, TutorialCardLambda.instance);
    }

    /**
     * Only the arrow lambda has a getter; the card lambda is reached through its public static
     * field.
     */
    public final Function2 getTutorialArrowLambda() {
        return tutorialArrowLambda;
    }
}
