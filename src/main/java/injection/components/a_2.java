package injection.components;

import android.app.Activity;

/**
 * The activity component manager as the obfuscated bases call it: b() gives the activity
 * component, c() the activity's view-model creation state.
 */
public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }

    public Object b() {
        return generatedComponent();
    }

    public g_2 c() {
        return new g_2(getRetainedComponent());
    }
}
