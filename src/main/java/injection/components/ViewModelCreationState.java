/*
 * Carries the creation extras a retained ViewModel was built with.
 */
package injection.components;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelCreationState {

    public CreationExtras callbacks;

    /**
     * True only when constructed with null extras, and never changed afterwards.
     */
    public final boolean fixed;
    public SavedStateHandle viewModelStore;

    public ViewModelCreationState(CreationExtras callbacks) {
        this.fixed = callbacks == null;
        this.callbacks = callbacks;
    }

    public void clear() {
        callbacks = null;
    }

    /**
     * True only when both the extras and the saved state handle are null.
     */
    public boolean isCleared() {
        return viewModelStore == null && callbacks == null;
    }

    public void setCallbacks(CreationExtras callbacks) {
        // Once a saved state handle is set, new extras are ignored.
        if (viewModelStore != null) {
            return;
        }
        this.callbacks = callbacks;
    }

}
