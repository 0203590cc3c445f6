/*
 * Lazily builds and caches a fragment's component from its host. createComponent requires the
 * fragment to be attached to a host that is a component manager. It then runs the onAttach hook
 * and asks the host's entry point for a fragment component builder bound to this fragment.
 * getComponent guards creation with double-checked locking on lock. Static helpers create
 * FragmentContextWrapper instances and walk a context chain back to its Activity.
 */
package injection.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import builders.FragmentComponentBuilder;
import entrypoints.ComponentEntryPoints;
import internal.ComponentManager;
import internal.Preconditions;

public class FragmentComponentManager implements ComponentManager {

    public final Object lock = new Object();
    public final Fragment fragment;

    public volatile Object component;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        // getHost is null before the fragment is attached or after it is detached, so creation
        // fails here rather than inside the entry point lookup.
        Preconditions.checkNotNull(
            fragment.getHost(),
            "Hilt Fragments must be attached before creating the component."
        );
        // Either manager type is accepted; the message argument names the host class actually
        // found.
        Preconditions.checkState(
            fragment.getHost() instanceof ComponentManager || fragment.getHost() instanceof dagger.hilt.internal.GeneratedComponentManager,
            "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
            fragment.getHost().getClass()
        );
        onAttach(fragment);

        return ((FragmentComponentBuilderProvider) ComponentEntryPoints
            .get(
                fragment.getHost(),
                FragmentComponentBuilderProvider.class
            ))
            .builder()
            .fragment(fragment)
            .build();
    }


    /**
     * Empty hook, run once per component creation after the host checks and before the builder is
     * fetched; subclasses can override it.
     */
    public void onAttach(Fragment fragment) {

    }

    /**
     * @return a context wrapper bound to the fragment.
     */
    public static ContextWrapper createContextWrapper(Context fragmentContext, Fragment fragment) {
        return new FragmentContextWrapper(fragmentContext, fragment);
    }

    /**
     * @return a context wrapper bound to the fragment, based on the given LayoutInflater.
     */
    public static ContextWrapper createInflaterWrapper(LayoutInflater baseInflater, Fragment fragment) {
        return new FragmentContextWrapper(baseInflater, fragment);
    }

    /**
     * Unwrap a particular Android <code>Context</code> until we find an <code>Activity</code>
     * context.
     */
    public static final Context unwrapContext(Context context) {
        // Stops at the first Activity, or at the first context that isn't a ContextWrapper. For
        // example, a FragmentContextWrapper around a ContextThemeWrapper around an Activity takes
        // two steps and returns the Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }


    public interface FragmentComponentBuilderProvider {
        FragmentComponentBuilder builder();
    }
}
