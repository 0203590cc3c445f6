package ad0;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import viewmodelfactories.ViewModelFactoryProvider;

/**
 * The default view-model factories of injected activities (a) and fragments (b).
 */
public final class a_2 {
    private a_2() {}

    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory base) {
        return ViewModelFactoryProvider.create(activity, base);
    }

    public static ViewModelProvider.Factory b(Fragment fragment, ViewModelProvider.Factory base) {
        return ViewModelFactoryProvider.create(fragment.requireActivity(), base);
    }
}
