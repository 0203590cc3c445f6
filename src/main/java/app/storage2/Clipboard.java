/*
 * Contract for reading clipboard text and copying text under a label; Defaults.copyToClipboard
 * fills in an omitted label before delegating.
 */
package app.storage2;

public interface Clipboard {
    String getText();

    void copyToClipboard(String text, String label);

    public static abstract class Defaults {
        // Bit 2 of the mask selects the empty default label.
        public static void copyToClipboard(Clipboard clipboard2, String value, String label, int i, Object obj) {
            // A non-null trailing argument is refused with UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: copyToClipboard");
            }
            if ((i & 2) != 0) {
                label = "";
            }
            clipboard2.copyToClipboard(value, label);
        }
    }
}
