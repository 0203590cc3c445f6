package app.ui.theme;

import e3.n1_2;

/**
 * Each constant is computed once, at class initialization, by passing a fixed long to n1_2.d. The
 * getters return these same public fields.
 */
public abstract class ColorPalette {
    public static final long colorSlateDark = n1_2.d(4281960688L);
    public static final long colorAmberSoft = n1_2.d(4287137928L);
    /**
     * colorTealMid, colorTealDeep, colorTealSoft, colorTealBright, colorTealAlt, colorTealWash and
     * colorTealMuted all pass 4282170196L. Each is a separate field, so changing one leaves the
     * rest as they are.
     */
    public static final long colorTealMid = n1_2.d(4282170196L);
    public static final long colorBlack = n1_2.d(4278190080L);
    public static final long colorLavender = n1_2.d(4294441981L);
    public static final long colorWhite = n1_2.d(4294967295L);
    /**
     * colorSkyBlue and every colorSteel field share the argument 4285437435L.
     */
    public static final long colorSkyBlue = n1_2.d(4285437435L);
    public static final long colorMintGreen = n1_2.d(4292996093L);
    public static final long colorCoralPale = n1_2.d(4287611135L);
    public static final long colorIvory = n1_2.d(4293651435L);
    public static final long colorTealDeep = n1_2.d(4282170196L);
    public static final long colorRoseLight = n1_2.d(4291085508L);
    public static final long colorNavyDeep = n1_2.d(4278979596L);
    public static final long colorSteelBlue = n1_2.d(4285437435L);
    public static final long colorSteelGrey = n1_2.d(4285437435L);
    public static final long colorTealSoft = n1_2.d(4282170196L);
    /**
     * All peach fields share 4292555320L, and all orange fields share 4294940672L.
     */
    public static final long colorPeachLight = n1_2.d(4292555320L);
    public static final long colorOrange = n1_2.d(4294940672L);
    public static final long colorSteelLight = n1_2.d(4285437435L);
    public static final long colorTealBright = n1_2.d(4282170196L);

    public static final long getColorTealBright() {
        return colorTealBright;
    }

    /**
     * colorSteelSoft is declared further down. Reading it here is legal, and a call from outside
     * runs after class initialization has finished, so the value is already set.
     */
    public static final long getColorSteelSoft() {
        return colorSteelSoft;
    }

    public static final long colorTealAlt = n1_2.d(4282170196L);
    public static final long colorPeachSoft = n1_2.d(4292555320L);
    public static final long colorOrangeDeep = n1_2.d(4294940672L);
    public static final long colorSteelPale = n1_2.d(4285437435L);
    public static final long colorTealWash = n1_2.d(4282170196L);
    public static final long colorTealMuted = n1_2.d(4282170196L);
    public static final long colorSteelSoft = n1_2.d(4285437435L);
    public static final long colorOrangeLight = n1_2.d(4294940672L);
    public static final long colorPeachWarm = n1_2.d(4292555320L);
    public static final long colorPeachMild = n1_2.d(4292555320L);

    public static final long getColorIvory() {
        return colorIvory;
    }

    public static final long getColorMintGreen() {
        return colorMintGreen;
    }

    public static final long getColorPeachMild() {
        return colorPeachMild;
    }

    public static final long getColorTealDeep() {
        return colorTealDeep;
    }

    public static final long getColorTealMuted() {
        return colorTealMuted;
    }

    public static final long getColorTealSoft() {
        return colorTealSoft;
    }

    public static final long getColorWhite() {
        return colorWhite;
    }

    public static final long getColorSkyBlue() {
        return colorSkyBlue;
    }

    public static final long getColorSlateDark() {
        return colorSlateDark;
    }

    public static final long getColorBlack() {
        return colorBlack;
    }

    public static final long getColorSteelBlue() {
        return colorSteelBlue;
    }

    public static final long getColorSteelGrey() {
        return colorSteelGrey;
    }

    public static final long getColorSteelLight() {
        return colorSteelLight;
    }

    public static final long getColorSteelPale() {
        return colorSteelPale;
    }

    public static final long getColorOrange() {
        return colorOrange;
    }

    public static final long getColorOrangeDeep() {
        return colorOrangeDeep;
    }

    public static final long getColorOrangeLight() {
        return colorOrangeLight;
    }

    public static final long getColorPeachSoft() {
        return colorPeachSoft;
    }

    public static final long getColorPeachLight() {
        return colorPeachLight;
    }

    public static final long getColorPeachWarm() {
        return colorPeachWarm;
    }
}
