/*
 * Supplies one fixed Dimens preset, built eagerly at class load in the same layout as the other
 * presets: 57 dp values, 12 sp values and a trailing null. CustomDimensionProvider returns it for
 * the LARGE device class, while StandardDimensions serves MEDIUM.
 */
package app.theme;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.compose.ui.unit.DpKt;

public abstract class MediumDimensions {
    /**
     * Unlike the compact and expanded presets, the first 51 dp slots rise strictly, from 6dp to
     * 770dp. Every slot, dp or sp, is larger than the matching slot in both of those presets, e.g.
     * slot 1 is 6dp against 2dp and 3dp, slot 39 is 106dp against 62dp and 75dp, and the last sp
     * slot is 30sp against 26sp and 24sp. The six dp values after the rising run (24, 6, 10, 19,
     * 38 and 76) restart low, so position, not magnitude, decides which slot a value fills.
     */
    public static final Dimens mediumDimens =
            new Dimens(
                    DpKt.getDp(6),
                    DpKt.getDp(8),
                    DpKt.getDp(10),
                    DpKt.getDp(12),
                    DpKt.getDp(14),
                    DpKt.getDp(16),
                    DpKt.getDp(18),
                    DpKt.getDp(20),
                    DpKt.getDp(24),
                    DpKt.getDp(26),
                    DpKt.getDp(28),
                    DpKt.getDp(30),
                    DpKt.getDp(32),
                    DpKt.getDp(36),
                    DpKt.getDp(38),
                    DpKt.getDp(40),
                    DpKt.getDp(42),
                    DpKt.getDp(44),
                    DpKt.getDp(48),
                    DpKt.getDp(50),
                    DpKt.getDp(52),
                    DpKt.getDp(54),
                    DpKt.getDp(56),
                    DpKt.getDp(60),
                    DpKt.getDp(62),
                    DpKt.getDp(64),
                    DpKt.getDp(66),
                    DpKt.getDp(67),
                    DpKt.getDp(68),
                    DpKt.getDp(72),
                    DpKt.getDp(74),
                    DpKt.getDp(80),
                    DpKt.getDp(84),
                    DpKt.getDp(86),
                    DpKt.getDp(88),
                    DpKt.getDp(90),
                    DpKt.getDp(92),
                    DpKt.getDp(96),
                    DpKt.getDp(106),
                    DpKt.getDp(118),
                    DpKt.getDp(142),
                    DpKt.getDp(170),
                    DpKt.getDp(190),
                    DpKt.getDp(225),
                    DpKt.getDp(275),
                    DpKt.getDp(295),
                    DpKt.getDp(330),
                    DpKt.getDp(440),
                    DpKt.getDp(550),
                    DpKt.getDp(660),
                    DpKt.getDp(770),
                    DpKt.getDp(24),
                    DpKt.getDp(6),
                    DpKt.getDp(10),
                    DpKt.getDp(19),
                    DpKt.getDp(38),
                    DpKt.getDp(76),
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

    /**
     * Returns the same static instance each time, so callers share one object and no construction
     * happens per call.
     */
    public static final Dimens getMediumDimens() {
        return mediumDimens;
    }
}
