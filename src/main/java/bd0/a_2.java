package bd0;

import android.app.Activity;

/**
 * The activity component manager under the name the Home, Feedback and Profile bases use.
 */
public class a_2 extends injection.components.a_2 {
    public a_2(Activity activity) {
        super(activity);
    }
}
