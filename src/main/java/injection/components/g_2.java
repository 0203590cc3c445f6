package injection.components;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * The view-model creation state of an activity as the obfuscated bases call it: a() clears it,
 * b() tells whether it is cleared, c(extras) hands it the activity's creation extras.
 */
public final class g_2 {
    public final ViewModelCreationState state;

    public g_2(ViewModelCreationState state) {
        this.state = state;
    }

    public void a() {
        state.clear();
    }

    public boolean b() {
        return state.isCleared();
    }

    public void c(CreationExtras extras) {
        state.setCallbacks(extras);
    }
}
