/*
 * Thin static entry points: defaultBringIntoViewSpec and relocationModifier return the results of
 * the two static calls they forward to, passing their arguments unchanged.
 */
package app.scroll2;

public abstract class RelocationKt {
    public static final BringIntoViewSpec defaultBringIntoViewSpec() {
        return androidx.compose.foundation.relocation.a_2.a();
    }

    public static final androidx.compose.ui.d_2 relocationModifier(androidx.compose.ui.d_2 modifier, BringIntoViewSpec bringIntoViewSpec) {
        return androidx.compose.foundation.relocation.a_2.b(modifier, bringIntoViewSpec);
    }
}
