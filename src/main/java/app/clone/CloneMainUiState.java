/*
 * Immutable UI state holding a single showConsent flag. Equality and hash code depend only on that
 * flag, so two instances with the same value are equal and hash alike. toString prints it, for
 * example CloneMainUiState(showConsent=true).
 */
package app.clone;

public final class CloneMainUiState {
    public final boolean showConsent;

    public CloneMainUiState(boolean showConsent) {
        this.showConsent = showConsent;
    }

    public final boolean getShowConsent() {
        return this.showConsent;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CloneMainUiState)) return false;
        CloneMainUiState that = (CloneMainUiState) other;
        return this.showConsent == that.showConsent;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.showConsent);
    }

    @Override
    public String toString() {
        return "CloneMainUiState(showConsent=" + this.showConsent + ")";
    }
}
