/*
 * Maps array names to int values in mutable public static fields, ascending by name. The values
 * 2130903042, 2130903045 to 2130903047, and 2130903050 to 2130903051 are not used.
 */
package app.resources3;

public abstract class ArrayResources {
  public static int aggressive_filter_files = 2130903040;

  public static int aggressive_filter_folders = 2130903041;

  public static int cloning_new_steps_array = 2130903043;

  public static int cloning_steps_array = 2130903044;

  public static int generic_filter_files = 2130903048;

  public static int generic_filter_folders = 2130903049;

  public static int media_types_with_files = 2130903052;

  public static int media_types_without_files = 2130903053;

  public static int send_apk_types = 2130903054;

  public static int send_app_types = 2130903055;
}
