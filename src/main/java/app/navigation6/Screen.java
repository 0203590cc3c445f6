/*
 * A navigable screen with a label and route, optional sub-screens and arguments, and a transition.
 * It can restore from a Bundle, and show renders it from a back-stack entry, a Composer and an int
 * of change flags.
 */
package app.navigation6;

import android.os.Bundle;

import java.util.List;

import androidx.compose.runtime.Composer;
import app.navigation5.NavBackStackEntry;

import kotlin.collections.CollectionsKt;

public interface Screen extends Titled {

    @Override
    String getLabel();

    String getRoute();

    List getSubScreens();

    List getArguments();

    Transition getTransition();

    Object restore(Bundle bundle);

    void show(
            NavBackStackEntry entry,
            Composer composer,
            int changed
    );

    /**
     * The defaults give empty sub-screen and argument lists and the shared fade transition.
     */
    abstract class DefaultImpls {
        public static List getSubScreens(Screen this_) {
            return CollectionsKt.emptyList();
        }

        public static List getArguments(Screen this_) {
            return CollectionsKt.emptyList();
        }

        public static Transition getTransition(Screen this_) {
            return Transition.FadeTransition.INSTANCE;
        }
    }
}
