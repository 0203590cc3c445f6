package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.Dp;

/**
 * Returned by CustomDimensionProvider for DeviceType.SMALL.
 */
public abstract class ExpandedDimensions {
    /**
     * From field 23 on, this copies the compact values except field 39 (75 vs 62 dp) and the last
     * sp size (24 vs 26). Editing a shared value in one table leaves the other unchanged. Field 22
     * is 44 and field 23 drops to 33.
     */
    public static final Dimens expandedDimens = new Dimens(Dp.toDp(3)
            , Dp.toDp(4)
            , Dp.toDp(6)
            , Dp.toDp(8)
            , Dp.toDp(10)
            , Dp.toDp(11)
            , Dp.toDp(12)
            , Dp.toDp(15)
            , Dp.toDp(18)
            , Dp.toDp(19)
            , Dp.toDp(21)
            , Dp.toDp(23)
            , Dp.toDp(26)
            , Dp.toDp(28)
            , Dp.toDp(30)
            , Dp.toDp(32)
            , Dp.toDp(34)
            , Dp.toDp(36)
            , Dp.toDp(38)
            , Dp.toDp(40)
            , Dp.toDp(42)
            , Dp.toDp(44)
            , Dp.toDp(33)
            , Dp.toDp(34)
            , Dp.toDp(40)
            , Dp.toDp(38)
            , Dp.toDp(40)
            , Dp.toDp(41)
            , Dp.toDp(42)
            , Dp.toDp(44)
            , Dp.toDp(46)
            , Dp.toDp(48)
            , Dp.toDp(50)
            , Dp.toDp(52)
            , Dp.toDp(54)
            , Dp.toDp(56)
            , Dp.toDp(58)
            , Dp.toDp(60)
            , Dp.toDp(75)
            , Dp.toDp(65)
            , Dp.toDp(84)
            , Dp.toDp(110)
            , Dp.toDp(140)
            , Dp.toDp(165)
            , Dp.toDp(200)
            , Dp.toDp(230)
            , Dp.toDp(250)
            , Dp.toDp(350)
            , Dp.toDp(400)
            , Dp.toDp(500)
            , Dp.toDp(600)
            , Dp.toDp(13)
            , Dp.toDp(2)
            , Dp.toDp(4)
            , Dp.toDp(11)
            , Dp.toDp(21)
            , Dp.toDp(46)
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

    public static final Dimens getExpandedDimens() {
        return expandedDimens;
    }
}
