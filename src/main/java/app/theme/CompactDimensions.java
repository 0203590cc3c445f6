/*
 * Supplies one fixed Dimens preset, built eagerly when the class loads, which
 * CustomDimensionProvider returns for the EXTRA_SMALL device class; the getter hands back that
 * same shared instance each time.
 */
package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.DpKt;

public abstract class CompactDimensions {
    /**
     * Arguments are positional: 57 dp values, then 12 sp values, then a null for the last
     * parameter, the same shape the expanded and medium presets use. The dp run is not sorted,
     * e.g. slot 15 is 26dp and slot 16 is 22dp, and values such as 4dp, 18dp and 40dp repeat. Edit
     * by position and keep the count at 70, or the constructor call stops matching.
     */
    public static final Dimens compactDimens = new Dimens(DpKt.getDp(2)
            , DpKt.getDp(4)
            , DpKt.getDp(4)
            , DpKt.getDp(6)
            , DpKt.getDp(8)
            , DpKt.getDp(10)
            , DpKt.getDp(11)
            , DpKt.getDp(12)
            , DpKt.getDp(13)
            , DpKt.getDp(14)
            , DpKt.getDp(18)
            , DpKt.getDp(18)
            , DpKt.getDp(20)
            , DpKt.getDp(22)
            , DpKt.getDp(26)
            , DpKt.getDp(22)
            , DpKt.getDp(26)
            , DpKt.getDp(28)
            , DpKt.getDp(29)
            , DpKt.getDp(30)
            , DpKt.getDp(31)
            , DpKt.getDp(32)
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
            , DpKt.getDp(62)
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
            , TextUnitKt.getSp(26), null);

    /**
     * Returns the static field itself, so every call yields the identical object.
     */
    public static final Dimens getCompactDimens() {
        return compactDimens;
    }
}
