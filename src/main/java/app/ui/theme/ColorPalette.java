package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Each constant is computed once, at class initialization, by passing a fixed long to n1_2.d. The
 * getters return these same public fields.
 */
public abstract class ColorPalette {
    public static final long colorSlateDark = ColorKt.Color(4281960688L);
    public static final long colorAmberSoft = ColorKt.Color(4287137928L);
    /**
     * colorTealMid, colorTealDeep, colorTealSoft, colorTealBright, colorTealAlt, colorTealWash and
     * colorTealMuted all pass 4282170196L. Each is a separate field, so changing one leaves the
     * rest as they are.
     */
    public static final long colorTealMid = ColorKt.Color(4282170196L);
    public static final long colorBlack = ColorKt.Color(4278190080L);
    public static final long colorLavender = ColorKt.Color(4294441981L);
    public static final long colorWhite = ColorKt.Color(4294967295L);
    /**
     * colorSkyBlue and every colorSteel field share the argument 4285437435L.
     */
    public static final long colorSkyBlue = ColorKt.Color(4285437435L);
    public static final long colorMintGreen = ColorKt.Color(4292996093L);
    public static final long colorCoralPale = ColorKt.Color(4287611135L);
    public static final long colorIvory = ColorKt.Color(4293651435L);
    public static final long colorTealDeep = ColorKt.Color(4282170196L);
    public static final long colorRoseLight = ColorKt.Color(4291085508L);
    public static final long colorNavyDeep = ColorKt.Color(4278979596L);
    public static final long colorSteelBlue = ColorKt.Color(4285437435L);
    public static final long colorSteelGrey = ColorKt.Color(4285437435L);
    public static final long colorTealSoft = ColorKt.Color(4282170196L);
    /**
     * All peach fields share 4292555320L, and all orange fields share 4294940672L.
     */
    public static final long colorPeachLight = ColorKt.Color(4292555320L);
    public static final long colorOrange = ColorKt.Color(4294940672L);
    public static final long colorSteelLight = ColorKt.Color(4285437435L);
    public static final long colorTealBright = ColorKt.Color(4282170196L);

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

    public static final long colorTealAlt = ColorKt.Color(4282170196L);
    public static final long colorPeachSoft = ColorKt.Color(4292555320L);
    public static final long colorOrangeDeep = ColorKt.Color(4294940672L);
    public static final long colorSteelPale = ColorKt.Color(4285437435L);
    public static final long colorTealWash = ColorKt.Color(4282170196L);
    public static final long colorTealMuted = ColorKt.Color(4282170196L);
    public static final long colorSteelSoft = ColorKt.Color(4285437435L);
    public static final long colorOrangeLight = ColorKt.Color(4294940672L);
    public static final long colorPeachWarm = ColorKt.Color(4292555320L);
    public static final long colorPeachMild = ColorKt.Color(4292555320L);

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

    /** The pending-action cards: a white card inside a sky-blue outline, with a slate shadow. */
    public static final long colorCardBackground = colorWhite;
    public static final long colorCardBorder = colorSkyBlue;

    public static final long getColorSurface() {
        return colorCardBackground;
    }

    public static final long getColorOutline() {
        return colorCardBorder;
    }

    public static final long getColorShadow() {
        return colorSlateDark;
    }
}
