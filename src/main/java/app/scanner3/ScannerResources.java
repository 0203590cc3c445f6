/*
 * Holds one mutable static int, scanner_placeholder, with a fixed value.
 */
package app.scanner3;

public abstract class ScannerResources {
  public static int scanner_placeholder = 2131232423;
}
