/*
 * Supplies one fixed Dimens preset, built eagerly at class load with the same layout as the
 * compact preset: 57 dp values, 12 sp values and a trailing null. CustomDimensionProvider returns
 * it for the SMALL device class.
 */
package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.DpKt;

public abstract class ExpandedDimensions {
    /**
     * Compared slot by slot with the compact preset, only three stretches differ. Dp slots 1 to 22
     * are larger except slot 2, which is 4dp in both (slot 1 is 3dp against 2dp, slot 22 is 44dp
     * against 32dp). Dp slot 39 is 75dp against 62dp, and the last sp slot is 24sp against 26sp.
     * All other slots are identical, and the run is still unsorted, e.g. slot 22 is 44dp and slot
     * 23 is 33dp.
     */
    public static final Dimens expandedDimens = new Dimens(DpKt.getDp(3)
            , DpKt.getDp(4)
            , DpKt.getDp(6)
            , DpKt.getDp(8)
            , DpKt.getDp(10)
            , DpKt.getDp(11)
            , DpKt.getDp(12)
            , DpKt.getDp(15)
            , DpKt.getDp(18)
            , DpKt.getDp(19)
            , DpKt.getDp(21)
            , DpKt.getDp(23)
            , DpKt.getDp(26)
            , DpKt.getDp(28)
            , DpKt.getDp(30)
            , DpKt.getDp(32)
            , DpKt.getDp(34)
            , DpKt.getDp(36)
            , DpKt.getDp(38)
            , DpKt.getDp(40)
            , DpKt.getDp(42)
            , DpKt.getDp(44)
            , DpKt.getDp(33)
            , DpKt.getDp(34)
            , DpKt.getDp(40)
            , DpKt.getDp(38)
            , DpKt.getDp(40)
            , DpKt.getDp(41)
            , DpKt.getDp(42)
            , DpKt.getDp(44)
            , DpKt.getDp(46)
            , DpKt.getDp(48)
            , DpKt.getDp(50)
            , DpKt.getDp(52)
            , DpKt.getDp(54)
            , DpKt.getDp(56)
            , DpKt.getDp(58)
            , DpKt.getDp(60)
            , DpKt.getDp(75)
            , DpKt.getDp(65)
            , DpKt.getDp(84)
            , DpKt.getDp(110)
            , DpKt.getDp(140)
            , DpKt.getDp(165)
            , DpKt.getDp(200)
            , DpKt.getDp(230)
            , DpKt.getDp(250)
            , DpKt.getDp(350)
            , DpKt.getDp(400)
            , DpKt.getDp(500)
            , DpKt.getDp(600)
            , DpKt.getDp(13)
            , DpKt.getDp(2)
            , DpKt.getDp(4)
            , DpKt.getDp(11)
            , DpKt.getDp(21)
            , DpKt.getDp(46)
            , TextUnitKt.getSp(8)
            , TextUnitKt.getSp(9)
            , TextUnitKt.getSp(10)
            , TextUnitKt.getSp(11)
            , TextUnitKt.getSp(12)
            , TextUnitKt.getSp(13)
            , TextUnitKt.getSp(14)
            , TextUnitKt.getSp(15)
            , TextUnitKt.getSp(16)
            , TextUnitKt.getSp(18)
            , TextUnitKt.getSp(20)
            , TextUnitKt.getSp(24), null);

    /**
     * Hands back the shared static instance on every call.
     */
    public static final Dimens getExpandedDimens() {
        return expandedDimens;
    }
}
