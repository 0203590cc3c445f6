/*
 * Stateless singleton that forwards align and weight unchanged to ColumnScopeInstance2.INSTANCE.
 */
package app.compose.layout;

import androidx.compose.ui.d_2;

public final class RowScopeInstance implements ColumnScopeKt, FlowRowScope {
    public static final RowScopeInstance INSTANCE = new RowScopeInstance();
    public final ColumnScopeInstance2 delegate = ColumnScopeInstance2.INSTANCE;

    @Override
    public d_2 align(d_2 align, x2.e_2.c_2 alignment) {
        return this.delegate.align(align, alignment);
    }

    /**
     * As in the column scope, weight is the modifier and $this$weight the numeric weight.
     */
    @Override
    public d_2 weight(d_2 weight, float $this$weight, boolean fill) {
        return this.delegate.weight(weight, $this$weight, fill);
    }
}
