package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.Dp;

public abstract class CompactDimensions {
    /**
     * Fixed table of 57 dp sizes, then 12 sp text sizes, matched to Dimens by position. Values are
     * not ascending (26 then 22, 40 then 38), so only position identifies a field. The last six dp
     * values (13, 2, 4, 11, 21, 46) form a separate group.
     */
    public static final Dimens compactDimens = new Dimens(Dp.toDp(2)
            , Dp.toDp(4)
            , Dp.toDp(4)
            , Dp.toDp(6)
            , Dp.toDp(8)
            , Dp.toDp(10)
            , Dp.toDp(11)
            , Dp.toDp(12)
            , Dp.toDp(13)
            , Dp.toDp(14)
            , Dp.toDp(18)
            , Dp.toDp(18)
            , Dp.toDp(20)
            , Dp.toDp(22)
            , Dp.toDp(26)
            , Dp.toDp(22)
            , Dp.toDp(26)
            , Dp.toDp(28)
            , Dp.toDp(29)
            , Dp.toDp(30)
            , Dp.toDp(31)
            , Dp.toDp(32)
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
            , Dp.toDp(62)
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
            , TextUnitKt.getSp(26), null);

    /**
     * Returned by CustomDimensionProvider for DeviceType.EXTRA_SMALL.
     */
    public static final Dimens getCompactDimens() {
        return compactDimens;
    }
}
