/*
 * Immutable UI state holding a single showConsent flag. Equality and hash code depend only on that
 * flag, so two instances with the same value are equal and hash alike. toString prints it, for
 * example StorageUiState(showConsent=false).
 */
package app.storage4;

public final class StorageUiState {
    public final boolean showConsent;

    public StorageUiState(boolean showConsent) {
        this.showConsent = showConsent;
    }

    public final boolean getShowConsent() {
        return this.showConsent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StorageUiState)) return false;
        StorageUiState that = (StorageUiState) other;
        return this.showConsent == that.showConsent;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.showConsent);
    }

    @Override
    public String toString() {
        return "StorageUiState(showConsent=" + this.showConsent + ")";
    }
}
