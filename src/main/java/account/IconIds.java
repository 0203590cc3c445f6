/*
 * Holds one integer identifier per icon name as public static fields; they are not final, so any
 * code can reassign them.
 */
package account;

public abstract class IconIds {
    public static int ic_delete_account = 2131231880;

    public static int ic_edit_profile = 2131231902;

    public static int ic_hide_password = 2131231928;

    public static int ic_logut = 2131231947;

    public static int ic_profile_placeholder = 2131232066;

    public static int ic_show_password = 2131232128;

    public static int ic_verification_email = 2131232184;

    public static int ic_verified_check = 2131232186;
}
