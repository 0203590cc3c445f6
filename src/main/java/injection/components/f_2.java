package injection.components;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The fragment component manager as the obfuscated bases call it: b() gives the fragment
 * component; c/d wrap the fragment's context and inflater; e unwraps a context to its activity.
 */
public class f_2 extends FragmentComponentManager {
    public f_2(Fragment fragment) {
        super(fragment);
    }

    public Object b() {
        return getComponent();
    }

    public static ContextWrapper c(Context fragmentContext, Fragment fragment) {
        return createContextWrapper(fragmentContext, fragment);
    }

    public static ContextWrapper d(LayoutInflater baseInflater, Fragment fragment) {
        return createInflaterWrapper(baseInflater, fragment);
    }

    public static Context e(Context context) {
        return unwrapContext(context);
    }
}
