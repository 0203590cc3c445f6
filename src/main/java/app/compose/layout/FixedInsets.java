/*
 * Keeps one set of window insets in observable state, selected by an inset-type bit mask, and
 * exposes them as top, bottom, left and right padding. update copies fresh insets and visibility
 * from a WindowInsetsCompat when the requested types overlap the mask. Readers of the padding see
 * the change through the two MutableState fields.
 */
package app.compose.layout;

import androidx.compose.runtime.SnapshotStateKt;

public final class FixedInsets implements TopBarState {
    public final String name;
    public final androidx.compose.runtime.MutableState insets;
    public final int paddingFlags;
    public final androidx.compose.runtime.MutableState visible;

    public FixedInsets(int i, String str) {
        this.paddingFlags = i;
        this.name = str;
        // Both states start filled, insets with u5.e_2.e and visible with true, so reads before
        // the first update get those values.
        this.insets = SnapshotStateKt.j(u5.e_2.e, null, 2, null);
        this.visible = SnapshotStateKt.j(Boolean.TRUE, null, 2, null);
    }

    public final u5.e_2 getInsets() {
        return (u5.e_2) this.insets.getValue();
    }

    public final void setInsets(u5.e_2 insets) {
        this.insets.setValue(insets);
    }

    public final void setVisible(boolean z) {
        this.visible.setValue(Boolean.valueOf(z));
    }

    @Override
    public int calculateBottomPadding(androidx.compose.ui.unit.Density density) {
        // density and layoutDirection are ignored. Bottom reads d, left reads a, right reads c and
        // top reads b.
        return getInsets().d;
    }

    @Override
    public int calculateLeftPadding(androidx.compose.ui.unit.Density density, androidx.compose.ui.unit.LayoutDirection layoutDirection) {
        return getInsets().a;
    }

    @Override
    public int calculateRightPadding(androidx.compose.ui.unit.Density density, androidx.compose.ui.unit.LayoutDirection layoutDirection) {
        return getInsets().c;
    }

    @Override
    public int calculateTopPadding(androidx.compose.ui.unit.Density density) {
        return getInsets().b;
    }

    /**
     * Equality and hash use only paddingFlags, so two instances with different names but the same
     * mask are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof FixedInsets) && this.paddingFlags == ((FixedInsets) obj).paddingFlags;
    }

    public int hashCode() {
        return this.paddingFlags;
    }

    public final void update(androidx.core.view.WindowInsetsCompat windowInsets, int types) {
        // types 0 forces a refresh; otherwise any shared bit suffices. With paddingFlags 8, types
        // 10 refreshes and types 2 does not.
        if (types == 0 || (this.paddingFlags & types) != 0) {
            setInsets(windowInsets.f(this.paddingFlags));
            setVisible(windowInsets.s(this.paddingFlags));
        }
    }

    @Override
    public String toString() {
        return this.name + "(" + getInsets().a + ", " + getInsets().b + ", " + getInsets().c + ", " + getInsets().d + ")";
    }
}
