/*
 * Declares a single lookup that yields a WindowSize for a given Activity.
 */
package app.activity;

import android.app.Activity;

public interface ActivityComponentProvider {

    WindowSize provideComponent(Activity activity);
}
