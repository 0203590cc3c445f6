package access;

/**
 * The lifecycle of a retained component: its listeners run when the activity's ViewModel store is
 * cleared.
 */
public interface RetainedLifecycle {
    void addOnClearedListener(OnClearedListener listener);

    void removeOnClearedListener(OnClearedListener listener);

    interface OnClearedListener {
        void onCleared();
    }
}
