/*
 * Anything that supplies a text label through getLabel.
 */
package app.navigation6;

public interface Labeled {
    String getLabel();
}
