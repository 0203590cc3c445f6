/*
 * Maps color names to int values, one public static field each. The fields are not final, so each
 * read happens at run time, none can be a switch case label, and any code may reassign them.
 * Values ascend with the names in plain string order, with gaps where a value has no field here.
 */
package i;

public abstract class c_2 {
    /**
     * The first 27 fields, down to accent_material_light at 2131099674, take consecutive values
     * starting from 2131099648.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099648;
    /**
     * Each pair of names that differ only in _dark and _light puts dark first, with a value
     * exactly one lower, as 2131099648 and 2131099649 here.
     */
    public static int abc_background_cache_hint_selector_material_light = 2131099649;
    public static int abc_btn_colored_borderless_text_material = 2131099650;
    public static int abc_btn_colored_text_material = 2131099651;
    public static int abc_color_highlight_material = 2131099652;
    /**
     * The shorter name sorts first, so abc_decor_view_status_guard at 2131099653 comes before its
     * _light variant at 2131099654.
     */
    public static int abc_decor_view_status_guard = 2131099653;
    public static int abc_decor_view_status_guard_light = 2131099654;
    public static int abc_hint_foreground_material_dark = 2131099655;
    public static int abc_hint_foreground_material_light = 2131099656;
    public static int abc_primary_text_disable_only_material_dark = 2131099657;
    public static int abc_primary_text_disable_only_material_light = 2131099658;
    public static int abc_primary_text_material_dark = 2131099659;
    public static int abc_primary_text_material_light = 2131099660;
    public static int abc_search_url_text = 2131099661;
    public static int abc_search_url_text_normal = 2131099662;
    public static int abc_search_url_text_pressed = 2131099663;
    public static int abc_search_url_text_selected = 2131099664;
    public static int abc_secondary_text_material_dark = 2131099665;
    public static int abc_secondary_text_material_light = 2131099666;
    public static int abc_tint_btn_checkable = 2131099667;
    public static int abc_tint_default = 2131099668;
    public static int abc_tint_edittext = 2131099669;
    public static int abc_tint_seek_thumb = 2131099670;
    public static int abc_tint_spinner = 2131099671;
    public static int abc_tint_switch_track = 2131099672;
    public static int accent_material_dark = 2131099673;
    public static int accent_material_light = 2131099674;
    /**
     * The step from accent_material_light at 2131099674 to 2131099702 is 28, so the values in
     * between have no field here.
     */
    public static int background_floating_material_dark = 2131099702;
    public static int background_floating_material_light = 2131099703;
    public static int background_material_dark = 2131099704;
    public static int background_material_light = 2131099705;
    public static int bright_foreground_disabled_material_dark = 2131099736;
    public static int bright_foreground_disabled_material_light = 2131099737;
    public static int bright_foreground_inverse_material_dark = 2131099738;
    public static int bright_foreground_inverse_material_light = 2131099739;
    public static int bright_foreground_material_dark = 2131099740;
    public static int bright_foreground_material_light = 2131099741;
    public static int button_material_dark = 2131099749;
    public static int button_material_light = 2131099750;
    /**
     * The values jump by 131 from button_material_light at 2131099750 to 2131099881.
     */
    public static int dim_foreground_disabled_material_dark = 2131099881;
    public static int dim_foreground_disabled_material_light = 2131099882;
    public static int dim_foreground_material_dark = 2131099883;
    public static int dim_foreground_material_light = 2131099884;
    public static int error_color_material_dark = 2131099899;
    public static int error_color_material_light = 2131099900;
    public static int foreground_material_dark = 2131099901;
    public static int foreground_material_light = 2131099902;
    public static int highlighted_text_material_dark = 2131099949;
    public static int highlighted_text_material_light = 2131099950;
    public static int material_blue_grey_800 = 2131100421;
    public static int material_blue_grey_900 = 2131100422;
    public static int material_blue_grey_950 = 2131100423;
    /**
     * material_blue_grey_950 is 2131100423 and material_deep_teal_200 is 2131100425, leaving
     * 2131100424 unnamed.
     */
    public static int material_deep_teal_200 = 2131100425;
    public static int material_deep_teal_500 = 2131100426;
    public static int material_grey_100 = 2131100501;
    public static int material_grey_300 = 2131100502;
    /**
     * Numeric suffixes compare as text, not as numbers: material_grey_50 at 2131100503 sits after
     * _300 at 2131100502 because 5 sorts after 3, and before _600.
     */
    public static int material_grey_50 = 2131100503;
    public static int material_grey_600 = 2131100504;
    public static int material_grey_800 = 2131100505;
    public static int material_grey_850 = 2131100506;
    public static int material_grey_900 = 2131100507;
    /**
     * primary_dark_material_dark at 2131100717 precedes primary_material_dark at 2131100719
     * because d sorts before m after the shared primary_ prefix.
     */
    public static int primary_dark_material_dark = 2131100717;
    public static int primary_dark_material_light = 2131100718;
    public static int primary_material_dark = 2131100719;
    public static int primary_material_light = 2131100720;
    public static int primary_text_default_material_dark = 2131100721;
    public static int primary_text_default_material_light = 2131100722;
    public static int primary_text_disabled_material_dark = 2131100723;
    public static int primary_text_disabled_material_light = 2131100724;
    public static int ripple_material_dark = 2131100749;
    public static int ripple_material_light = 2131100750;
    public static int secondary_text_default_material_dark = 2131100751;
    public static int secondary_text_default_material_light = 2131100752;
    public static int secondary_text_disabled_material_dark = 2131100753;
    public static int secondary_text_disabled_material_light = 2131100754;
    public static int switch_thumb_disabled_material_dark = 2131100772;
    public static int switch_thumb_disabled_material_light = 2131100773;
    public static int switch_thumb_material_dark = 2131100774;
    public static int switch_thumb_material_light = 2131100775;
    public static int switch_thumb_normal_material_dark = 2131100776;
    public static int switch_thumb_normal_material_light = 2131100777;
    public static int tooltip_background_dark = 2131100781;
    /**
     * tooltip_background_light at 2131100782 is the largest value in the table, one above its
     * _dark twin.
     */
    public static int tooltip_background_light = 2131100782;
}
