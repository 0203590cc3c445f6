package app.ui.theme2;

import android.graphics.Color;

import e3.n1_2;

public abstract class AppColors {
    /**
     * These values are fixed at class load, and only some of them have getters below.
     */
    public static final long color01 = n1_2.d(4292555320L);
    public static final long color02 = n1_2.d(4281960688L);
    public static final long color03 = n1_2.d(4287137928L);
    public static final long color04 = n1_2.d(4293651435L);
    public static final long color05 = n1_2.d(4282170196L);
    public static final long color06 = n1_2.d(4294441981L);
    public static final long color07 = n1_2.d(4278190080L);
    public static final long color08 = n1_2.d(4294967295L);
    public static final long color09 = n1_2.b(644781563);
    public static final long color10 = n1_2.b(443454971);
    public static final long color11 = n1_2.d(4291228669L);
    public static final long color12 = n1_2.d(4292078327L);
    public static final long color13 = n1_2.d(4292996093L);
    public static final long color14 = n1_2.d(4289321696L);
    public static final long color15 = n1_2.d(4294507001L);
    public static final long color16 = n1_2.d(4290624957L);
    public static final long color17 = n1_2.d(4288322202L);
    public static final long color18 = n1_2.d(4283256141L);
    /**
     * Color.argb returns a packed int, unlike the long fields above. Here that gives 0x801B1B1B,
     * and alpha 128/255 is about 50.2%.
     */
    public static final int scrimBlack = Color.argb(128, 27, 27, 27); // 50% to black opacity
    /**
     * Alpha 230/255 is about 90.2%, which packs to 0xE6FFFFFF.
     */
    public static final int overlayWhite = Color.argb(230, 255, 255, 255); // 90% to white opacity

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
