/*
 * Maps dimension names to integer identifiers, one public static int per name, in an abstract
 * class that cannot be instantiated directly. The fields are not final, so javac does not inline
 * them as compile-time constants: callers read each field at runtime, and any code can reassign
 * it. Declaration order follows the names compared as text, and the values rise strictly in that
 * same order.
 */
package app.resources3;

public abstract class DimenIds {
  /**
   * dp_0 through extra_small hold 58 consecutive values, 2131166188 to 2131166245 (2131166245 -
   * 2131166188 + 1 = 58). Because the order is by text, dp_100 comes before dp_12 and dp_2 comes
   * after dp_18.
   */
  public static int dp_0 = 2131166188;

  public static int dp_1 = 2131166189;

  public static int dp_10 = 2131166190;

  public static int dp_100 = 2131166191;

  public static int dp_12 = 2131166192;

  public static int dp_124 = 2131166193;

  public static int dp_130 = 2131166194;

  public static int dp_14 = 2131166195;

  public static int dp_150 = 2131166196;

  public static int dp_16 = 2131166197;

  public static int dp_18 = 2131166198;

  public static int dp_2 = 2131166199;

  public static int dp_20 = 2131166200;

  public static int dp_200 = 2131166201;

  public static int dp_208 = 2131166202;

  public static int dp_22 = 2131166203;

  public static int dp_24 = 2131166204;

  public static int dp_250 = 2131166205;

  public static int dp_26 = 2131166206;

  public static int dp_270 = 2131166207;

  public static int dp_28 = 2131166208;

  public static int dp_30 = 2131166209;

  public static int dp_300 = 2131166210;

  public static int dp_32 = 2131166211;

  public static int dp_34 = 2131166212;

  public static int dp_35 = 2131166213;

  public static int dp_36 = 2131166214;

  public static int dp_38 = 2131166215;

  public static int dp_4 = 2131166216;

  public static int dp_40 = 2131166217;

  public static int dp_400 = 2131166218;

  public static int dp_42 = 2131166219;

  public static int dp_44 = 2131166220;

  public static int dp_46 = 2131166221;

  public static int dp_48 = 2131166222;

  public static int dp_5 = 2131166223;

  public static int dp_50 = 2131166224;

  public static int dp_500 = 2131166225;

  public static int dp_52 = 2131166226;

  public static int dp_54 = 2131166227;

  public static int dp_56 = 2131166228;

  public static int dp_58 = 2131166229;

  public static int dp_6 = 2131166230;

  public static int dp_60 = 2131166231;

  public static int dp_600 = 2131166232;

  public static int dp_64 = 2131166233;

  public static int dp_68 = 2131166234;

  public static int dp_70 = 2131166235;

  public static int dp_700 = 2131166236;

  public static int dp_72 = 2131166237;

  public static int dp_74 = 2131166238;

  public static int dp_76 = 2131166239;

  public static int dp_78 = 2131166240;

  public static int dp_8 = 2131166241;

  public static int dp_80 = 2131166242;

  public static int dp_90 = 2131166243;

  public static int extra_large = 2131166244;

  public static int extra_small = 2131166245;

  /**
   * The run of consecutive values ends here. extra_small is 2131166245 but large is 2131166267, a
   * gap of 22, and medium then jumps to 2131166693. A neighbouring id therefore cannot be found by
   * adding one.
   */
  public static int large = 2131166267;

  public static int medium = 2131166693;

  public static int medium_large = 2131166694;

  public static int micro_small = 2131166695;

  public static int regular = 2131167043;

  public static int screen_padding = 2131167055;

  public static int small = 2131167057;

  public static int small_medium = 2131167058;

  /**
   * sp_10 through sp_8 form a second consecutive run of 15 values, 2131167059 to 2131167073, in
   * the same text order, so sp_2 falls between sp_18 and sp_20.
   */
  public static int sp_10 = 2131167059;

  public static int sp_12 = 2131167060;

  public static int sp_14 = 2131167061;

  public static int sp_16 = 2131167062;

  public static int sp_18 = 2131167063;

  public static int sp_2 = 2131167064;

  public static int sp_20 = 2131167065;

  public static int sp_24 = 2131167066;

  public static int sp_26 = 2131167067;

  public static int sp_32 = 2131167068;

  public static int sp_4 = 2131167069;

  public static int sp_56 = 2131167070;

  public static int sp_6 = 2131167071;

  public static int sp_60 = 2131167072;

  public static int sp_8 = 2131167073;

  public static int test_dp = 2131167086;
}
