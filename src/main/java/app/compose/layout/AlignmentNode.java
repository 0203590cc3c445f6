/*
 * Modifier node carrying an alignment and a matchParent flag as parent data; the public setters
 * let an existing node be updated in place instead of rebuilt.
 */
package app.compose.layout;

import androidx.compose.ui.d_2;

import androidx.compose.ui.node.ParentDataModifierNode;

public final class AlignmentNode extends d_2.c_2 implements ParentDataModifierNode {
    public x2.e_2 alignment;
    public boolean matchParent;

    public AlignmentNode(x2.e_2 alignment, boolean z) {
        this.alignment = alignment;
        this.matchParent = z;
    }

    public final x2.e_2 getAlignment() {
        return this.alignment;
    }

    public final boolean getMatchParent() {
        return this.matchParent;
    }

    /**
     * Returns the node itself and ignores parentData, so any parent data from outer modifiers is
     * replaced by this node.
     */
    @Override
    public AlignmentNode n(androidx.compose.ui.unit.Density $this$modifyParentData, Object parentData) {
        return this;
    }

    public final void setAlignment(x2.e_2 alignment) {
        this.alignment = alignment;
    }

    public final void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }
}
