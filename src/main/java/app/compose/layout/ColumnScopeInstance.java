/*
 * Stateless singleton that forwards weight and align to the shared ColumnScope.INSTANCE.
 */
package app.compose.layout;

import androidx.compose.ui.d_2;

public final class ColumnScopeInstance implements BoxScope, ColumnWeightScope {
    public static final ColumnScopeInstance INSTANCE = new ColumnScopeInstance();
    public final ColumnScope $$delegate_0 = ColumnScope.INSTANCE;

    /**
     * Parameter names are swapped in role: weight is the modifier and $this$weight the float
     * weight value.
     */
    @Override
    public d_2 weight(d_2 weight, float $this$weight, boolean fill) {
        return this.$$delegate_0.weight(weight, $this$weight, fill);
    }

    @Override
    public d_2 align(d_2 align, x2.e_2.b_2 alignment) {
        return this.$$delegate_0.align(align, alignment);
    }
}
