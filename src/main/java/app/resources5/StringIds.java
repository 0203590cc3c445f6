/*
 * Holds a single string resource id as a mutable static int.
 */
package app.resources5;

public abstract class StringIds {
   public static int lost_resources = 2131951626;
}
