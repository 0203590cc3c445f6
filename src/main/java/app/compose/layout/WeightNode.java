/*
 * Modifier node that stamps a scope derived from its alignment onto row parent data; setAlignment
 * changes the alignment used by the next n call.
 */
package app.compose.layout;

import androidx.compose.ui.d_2;

import androidx.compose.ui.node.ParentDataModifierNode;

public final class WeightNode extends d_2.c_2 implements ParentDataModifierNode {
    public x2.e_2.b_2 alignment;

    public WeightNode(x2.e_2.b_2 alignment) {
        this.alignment = alignment;
    }

    @Override
    public RowParentData n(androidx.compose.ui.unit.Density $this$modifyParentData, Object parentData) {
        // Reuses incoming RowParentData and mutates it in place; null or other input gets a fresh
        // one built with its default arguments (mask 15, null marker).
        RowParentData rowParentData = null;
        if (parentData instanceof RowParentData) {
            rowParentData = (RowParentData) parentData;
        }
        RowParentData rowParentData2 = rowParentData;
        if (rowParentData2 == null) {
            rowParentData2 = new RowParentData(0.0f, false, null, null, 15, null);
        }
        rowParentData2.setScope(ContactsSyncStep.INSTANCE.fromAlignment(this.alignment));
        return rowParentData2;
    }

    public final void setAlignment(x2.e_2.b_2 alignment) {
        this.alignment = alignment;
    }
}
