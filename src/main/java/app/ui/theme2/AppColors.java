package app.ui.theme2;

import androidx.compose.ui.graphics.ColorKt;
import android.graphics.Color;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColors {
    /**
     * These values are fixed at class load, and only some of them have getters below.
     */
    public static final long color01 = ColorKt.Color(4292555320L);
    public static final long color02 = ColorKt.Color(4281960688L);
    public static final long color03 = ColorKt.Color(4287137928L);
    public static final long color04 = ColorKt.Color(4293651435L);
    public static final long color05 = ColorKt.Color(4282170196L);
    public static final long color06 = ColorKt.Color(4294441981L);
    public static final long color07 = ColorKt.Color(4278190080L);
    public static final long color08 = ColorKt.Color(4294967295L);
    public static final long color09 = ColorKt.Color(644781563);
    public static final long color10 = ColorKt.Color(443454971);
    public static final long color11 = ColorKt.Color(4291228669L);
    public static final long color12 = ColorKt.Color(4292078327L);
    public static final long color13 = ColorKt.Color(4292996093L);
    public static final long color14 = ColorKt.Color(4289321696L);
    public static final long color15 = ColorKt.Color(4294507001L);
    public static final long color16 = ColorKt.Color(4290624957L);
    public static final long color17 = ColorKt.Color(4288322202L);
    public static final long color18 = ColorKt.Color(4283256141L);
    /**
     * Color.argb returns a packed int, unlike the long fields above. Here that gives 0x801B1B1B,
     * and alpha 128/255 is about 50.2%.
     */
    public static final int scrimBlack = Color.argb(128, 27, 27, 27); // 50% to black opacity
    /**
     * Alpha 230/255 is about 90.2%, which packs to 0xE6FFFFFF.
     */
    public static final int overlayWhite = Color.argb(230, 255, 255, 255); // 90% to white opacity
    /** The system bars' scrims in light and dark mode: the same two values as above. */
    public static final int lightScrim = overlayWhite;
    public static final int darkScrim = scrimBlack;

    public static final long getColor06() {
        return color06;
    }

    public static final long getColor07() {
        return color07;
    }

    public static final long getColor02() {
        return color02;
    }

    public static final int getScrimBlack() {
        return scrimBlack;
    }

    public static final long getColor05() {
        return color05;
    }

    public static final long getColor03() {
        return color03;
    }

    public static final int getOverlayWhite() {
        return overlayWhite;
    }

    public static final long getColor08() {
        return color08;
    }
}
