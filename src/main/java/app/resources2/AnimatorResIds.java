/*
 * Mirrors each animator entry of R as a public static int of the same name, copying the value when
 * this class initializes; a read returns that copy untouched. The fields are not final, so they
 * are not constant expressions: javac never inlines them into callers, and they cannot appear as
 * switch case labels or annotation values.
 */
package app.resources2;

/**
 * Abstract with only static fields, so new AnimatorResIds() fails to compile and no instance ever
 * carries state.
 */
public abstract class AnimatorResIds {

    /**
     * Each initializer reads only its own R.animator entry, so although static initializers run in
     * textual order, reordering these lines changes no value.
     */
    public static int design_appbar_state_list_animator =
            R.animator.design_appbar_state_list_animator;

    public static int design_fab_hide_motion_spec =
            R.animator.design_fab_hide_motion_spec;

    public static int design_fab_show_motion_spec =
            R.animator.design_fab_show_motion_spec;

    /**
     * fragment_close_, fragment_fade_ and fragment_open_ each supply an _enter and an _exit field;
     * the pairing lives only in the names, and no code here checks that both halves exist.
     */
    public static int fragment_close_enter =
            R.animator.fragment_close_enter;

    public static int fragment_close_exit =
            R.animator.fragment_close_exit;

    public static int fragment_fade_enter =
            R.animator.fragment_fade_enter;

    public static int fragment_fade_exit =
            R.animator.fragment_fade_exit;

    public static int fragment_open_enter =
            R.animator.fragment_open_enter;

    public static int fragment_open_exit =
            R.animator.fragment_open_exit;

    /**
     * Fields run in ASCII order of their names: m3_ lands after fragment_ and before mtrl_, since
     * 'f' sorts before 'm' and then '3' (0x33) sorts before 't'.
     */
    public static int m3_appbar_state_list_animator =
            R.animator.m3_appbar_state_list_animator;

    public static int m3_btn_elevated_btn_state_list_anim =
            R.animator.m3_btn_elevated_btn_state_list_anim;

    public static int m3_btn_state_list_anim =
            R.animator.m3_btn_state_list_anim;

    public static int m3_card_elevated_state_list_anim =
            R.animator.m3_card_elevated_state_list_anim;

    public static int m3_card_state_list_anim =
            R.animator.m3_card_state_list_anim;

    public static int m3_chip_state_list_anim =
            R.animator.m3_chip_state_list_anim;

    public static int m3_elevated_chip_state_list_anim =
            R.animator.m3_elevated_chip_state_list_anim;

    public static int m3_extended_fab_change_size_collapse_motion_spec =
            R.animator.m3_extended_fab_change_size_collapse_motion_spec;

    public static int m3_extended_fab_change_size_expand_motion_spec =
            R.animator.m3_extended_fab_change_size_expand_motion_spec;

    public static int m3_extended_fab_hide_motion_spec =
            R.animator.m3_extended_fab_hide_motion_spec;

    public static int m3_extended_fab_show_motion_spec =
            R.animator.m3_extended_fab_show_motion_spec;

    public static int m3_extended_fab_state_list_animator =
            R.animator.m3_extended_fab_state_list_animator;

    public static int mtrl_btn_state_list_anim =
            R.animator.mtrl_btn_state_list_anim;

    public static int mtrl_btn_unelevated_state_list_anim =
            R.animator.mtrl_btn_unelevated_state_list_anim;

    public static int mtrl_card_state_list_anim =
            R.animator.mtrl_card_state_list_anim;

    public static int mtrl_chip_state_list_anim =
            R.animator.mtrl_chip_state_list_anim;

    /**
     * Any code may overwrite these public fields, and later reads then return the new int; because
     * nothing is volatile, another thread is not guaranteed to see that write promptly.
     */
    public static int mtrl_extended_fab_change_size_collapse_motion_spec =
            R.animator.mtrl_extended_fab_change_size_collapse_motion_spec;

    public static int mtrl_extended_fab_change_size_expand_motion_spec =
            R.animator.mtrl_extended_fab_change_size_expand_motion_spec;

    public static int mtrl_extended_fab_hide_motion_spec =
            R.animator.mtrl_extended_fab_hide_motion_spec;

    public static int mtrl_extended_fab_show_motion_spec =
            R.animator.mtrl_extended_fab_show_motion_spec;

    public static int mtrl_extended_fab_state_list_animator =
            R.animator.mtrl_extended_fab_state_list_animator;

    public static int mtrl_fab_hide_motion_spec =
            R.animator.mtrl_fab_hide_motion_spec;

    public static int mtrl_fab_show_motion_spec =
            R.animator.mtrl_fab_show_motion_spec;

    public static int mtrl_fab_transformation_sheet_collapse_spec =
            R.animator.mtrl_fab_transformation_sheet_collapse_spec;

    /**
     * If initialization of R.animator fails, this class's initialization fails with it, and access
     * here ends in an Error such as ExceptionInInitializerError or, after an earlier failure,
     * NoClassDefFoundError.
     */
    public static int mtrl_fab_transformation_sheet_expand_spec =
            R.animator.mtrl_fab_transformation_sheet_expand_spec;

}
