package app.compose.layout;

import androidx.compose.ui.d_2;

import w3.r1_2;

public final class WeightNode extends d_2.c_2 implements r1_2 {
    public x2.e_2.b_2 alignment;

    public WeightNode(x2.e_2.b_2 alignment) {
        this.alignment = alignment;
    }

    @Override
    public RowParentData n(t4.d_2 $this$modifyParentData, Object parentData) {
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
