/*
 * A labeled screen whose default restore ignores the bundle and does nothing.
 */
package app.navigation6;

import android.os.Bundle;

public interface RestorableScreen extends Screen, Labeled {

    abstract class DefaultImpls {
        public static void restore(RestorableScreen this_, Bundle bundle) {
        }
    }
}
