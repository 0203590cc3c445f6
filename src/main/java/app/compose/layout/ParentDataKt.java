/*
 * Null-tolerant reads of RowParentData: a missing object gives fill true, weight 0, no scope and
 * not visible. The two get functions fetch parent data from a measurable or placeable and return
 * it only when it is a RowParentData.
 */
package app.compose.layout;

public abstract class ParentDataKt {
    public static final boolean isFill(RowParentData isFill) {
        return isFill != null ? isFill.isFill() : true;
    }

    /**
     * Visibility comes from the scope, so parent data without a scope also reads as not visible.
     */
    public static final boolean isVisible(RowParentData isVisible) {
        ContactsSyncStep rowWeightScope = getRowWeightScope(isVisible);
        return rowWeightScope != null ? rowWeightScope.isVisible() : false;
    }

    public static final float getWeight(RowParentData weight) {
        if (weight != null) {
            return weight.getWeight();
        }
        return 0.0f;
    }

    public static final ContactsSyncStep getRowWeightScope(RowParentData rowWeightScope) {
        if (rowWeightScope != null) {
            return rowWeightScope.getScope();
        }
        return null;
    }

    /**
     * Any other parent data type, including null, yields null, which the readers above treat as
     * defaults.
     */
    public static final RowParentData getParentData(androidx.compose.ui.layout.IntrinsicMeasurable $this$getParentData) {
        Object parentData = $this$getParentData.j();
        if (parentData instanceof RowParentData) {
            return (RowParentData) parentData;
        }
        return null;
    }

    public static final RowParentData getPlaceableParentData(androidx.compose.ui.layout.Placeable placeable) {
        Object parentData = placeable.j();
        if (parentData instanceof RowParentData) {
            return (RowParentData) parentData;
        }
        return null;
    }
}
