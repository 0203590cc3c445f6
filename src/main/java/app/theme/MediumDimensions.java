package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.Dp;

/**
 * Returned by CustomDimensionProvider for DeviceType.LARGE, not MEDIUM.
 */
public abstract class MediumDimensions {
    /**
     * Same layout as the other tables: 57 dp, then 12 sp, by position. The first 51 dp values rise
     * strictly from 6 to 770. The last six (24, 6, 10, 19, 38, 76) start a new group, so keep that
     * split when adding sizes. The text sizes run from 10 to 30 sp and exceed the compact table's
     * at every position.
     */
    public static final Dimens mediumDimens =
            new Dimens(
                    Dp.toDp(6),
                    Dp.toDp(8),
                    Dp.toDp(10),
                    Dp.toDp(12),
                    Dp.toDp(14),
                    Dp.toDp(16),
                    Dp.toDp(18),
                    Dp.toDp(20),
                    Dp.toDp(24),
                    Dp.toDp(26),
                    Dp.toDp(28),
                    Dp.toDp(30),
                    Dp.toDp(32),
                    Dp.toDp(36),
                    Dp.toDp(38),
                    Dp.toDp(40),
                    Dp.toDp(42),
                    Dp.toDp(44),
                    Dp.toDp(48),
                    Dp.toDp(50),
                    Dp.toDp(52),
                    Dp.toDp(54),
                    Dp.toDp(56),
                    Dp.toDp(60),
                    Dp.toDp(62),
                    Dp.toDp(64),
                    Dp.toDp(66),
                    Dp.toDp(67),
                    Dp.toDp(68),
                    Dp.toDp(72),
                    Dp.toDp(74),
                    Dp.toDp(80),
                    Dp.toDp(84),
                    Dp.toDp(86),
                    Dp.toDp(88),
                    Dp.toDp(90),
                    Dp.toDp(92),
                    Dp.toDp(96),
                    Dp.toDp(106),
                    Dp.toDp(118),
                    Dp.toDp(142),
                    Dp.toDp(170),
                    Dp.toDp(190),
                    Dp.toDp(225),
                    Dp.toDp(275),
                    Dp.toDp(295),
                    Dp.toDp(330),
                    Dp.toDp(440),
                    Dp.toDp(550),
                    Dp.toDp(660),
                    Dp.toDp(770),
                    Dp.toDp(24),
                    Dp.toDp(6),
                    Dp.toDp(10),
                    Dp.toDp(19),
                    Dp.toDp(38),
                    Dp.toDp(76),
                    TextUnitKt.getSp(10),
                    TextUnitKt.getSp(11),
                    TextUnitKt.getSp(12),
                    TextUnitKt.getSp(13),
                    TextUnitKt.getSp(14),
                    TextUnitKt.getSp(16),
                    TextUnitKt.getSp(18),
                    TextUnitKt.getSp(20),
                    TextUnitKt.getSp(22),
                    TextUnitKt.getSp(24),
                    TextUnitKt.getSp(26),
                    TextUnitKt.getSp(30),
                    null);

    public static final Dimens getMediumDimens() {
        return mediumDimens;
    }
}
